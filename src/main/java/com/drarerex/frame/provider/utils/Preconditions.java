package com.drarerex.frame.provider.utils;

/**
 * Argument checks that fail early with a clear message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    /**
     * @throws IllegalStateException with the message if any of the fields is null
     */
    public static void checkFields(String message, Object... fields) {
        if (fields == null) throw new IllegalStateException(message);
        for (Object field : fields) {
            if (field == null) throw new IllegalStateException(message);
        }
    }
}
