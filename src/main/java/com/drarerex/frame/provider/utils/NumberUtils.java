package com.drarerex.frame.provider.utils;

/**
 * Checks of numeric ids and times that may be missing.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * @return true for a present, positive number
     */
    public static boolean isValidNumber(Long number) {
        return number != null && number > 0;
    }
}
