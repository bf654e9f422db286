package com.zalviren.carbon.model.event;

/**
 * An object that was created, changed or removed, posted on the event bus so that screens
 * showing it can update themselves.
 *
 * @param <T> the type of the object
 */
public abstract class BaseUpdateEvent<T> {

    private final T object;
    private final boolean removed;

    protected BaseUpdateEvent(T object) {
        this(object, false);
    }

    protected BaseUpdateEvent(T object, boolean removed) {
        this.object = object;
        this.removed = removed;
    }

    public T getObject() {
        return object;
    }

    /** True when the object was removed rather than created or changed. */
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{object=" + object + ", removed=" + removed + '}';
    }
}
