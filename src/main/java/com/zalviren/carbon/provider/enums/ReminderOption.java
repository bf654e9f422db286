package com.zalviren.carbon.provider.enums;

import androidx.annotation.Nullable;

/**
 * How long before a session starts its reminder fires. The value is the lead time in minutes, as
 * sent to the server; NO_REMINDER carries 0.
 */
public enum ReminderOption {
    FIFTEEN_MIN(15),
    THIRTY_MIN(30),
    SIXTY_MIN(60),
    NO_REMINDER(0);

    private final int value;

    ReminderOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The option whose lead time equals the given minutes, or null when none matches (a null input
     * included).
     */
    public static ReminderOption fromValue(@Nullable Integer value) {
        if (value == null) return null;
        for (ReminderOption option : values()) {
            if (option.value == value) return option;
        }
        return null;
    }
}
