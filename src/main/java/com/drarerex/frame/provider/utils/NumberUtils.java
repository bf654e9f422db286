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

    public static boolean isValid(Long number) {
        return isValidNumber(number);
    }

    public static boolean isPositive(long number) {
        return number > 0;
    }
}
