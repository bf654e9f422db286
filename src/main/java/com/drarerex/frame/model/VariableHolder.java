package com.drarerex.frame.model;

import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A field's current value paired with a setter that writes a restored value back. Screens keep a
 * list of these; the list is written to a Bundle on save and read back through the setters on
 * restore. Only the value travels in the Bundle: the setter is transient.
 */
public class VariableHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final Object value;
    private final transient OnAsyncSetter<Object> setter;

    public VariableHolder(Object value, OnAsyncSetter<Object> setter) {
        this(null, value, setter);
    }

    public VariableHolder(String key, Object value, OnAsyncSetter<Object> setter) {
        this.key = key;
        this.value = value;
        this.setter = setter;
    }

    /**
     * Kotlin form: {@code VariableHolder(value) { field = it as T }}.
     */
    public VariableHolder(Object value, final Function1<Object, Unit> setter) {
        this(null, value, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object statement) {
                setter.invoke(statement);
            }
        });
    }

    /**
     * @return the Bundle key, or null to store the holder under its list index
     */
    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public OnAsyncSetter<Object> getSetter() {
        return setter;
    }

    @Override
    public String toString() {
        return "VariableHolder{key=" + key + ", value=" + value + "}";
    }
}
