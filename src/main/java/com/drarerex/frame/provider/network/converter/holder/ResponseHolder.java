package com.drarerex.frame.provider.network.converter.holder;

import java.lang.reflect.Type;

/**
 * A parsed response body together with the type the service method declared for it.
 */
public class ResponseHolder {
    private final Object value;
    private final Type type;

    public ResponseHolder(Object value, Type type) {
        this.value = value;
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }
}
