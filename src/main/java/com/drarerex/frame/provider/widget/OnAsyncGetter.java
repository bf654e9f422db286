package com.drarerex.frame.provider.widget;

/**
 * Supplies a value on request, optionally from an input. An implementation overrides one of the
 * three methods; each of the others leads to it.
 *
 * @param <Result> the supplied value
 * @param <Input>  the input it is computed from
 */
public interface OnAsyncGetter<Result, Input> {

    default Result get() {
        return get(null);
    }

    default Result get(Input input) {
        return onGet(input);
    }

    default Result onGet(Input input) {
        return get();
    }
}
