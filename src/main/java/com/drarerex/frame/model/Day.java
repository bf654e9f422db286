/*
 * Holds a date and a display name as a serializable value. Equality and hash code depend only on
 * the date's instant in milliseconds, so two days with different names but the same instant are
 * equal.
 */
package com.drarerex.frame.model;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.Locale;

/**
 * One calendar day: the start of the day and the name shown for it.
 */
public class Day implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DateTime date;
    private final String dayName;

    public Day(DateTime date, String dayName) {
        this.date = date;
        this.dayName = dayName;
    }

    public DateTime getDate() {
        return date;
    }

    public String getDayName() {
        return dayName;
    }

    /**
     * @return day of month, e.g. "7"
     */
    public String formatDayOfMonth() {
        return date != null ? String.valueOf(date.getDayOfMonth()) : "";
    }

    /**
     * @return short week day name, e.g. "MON"
     */
    public String formatWeekDay() {
        // Both the day-name lookup and the upper-casing use the device's default locale, so the
        // text follows the locale setting.
        return date != null ? date.dayOfWeek().getAsShortText(Locale.getDefault()).toUpperCase(Locale.getDefault()) : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Day)) return false;
        Day other = (Day) o;
        // When either date is null, two days are equal only if both dates are null.
        if (date == null || other.date == null) return date == other.date;
        return date.getMillis() == other.date.getMillis();
    }

    @Override
    public int hashCode() {
        // Hashes the same millisecond value that equals compares, so equal days hash alike; a null
        // date hashes to 0.
        return date != null ? Long.hashCode(date.getMillis()) : 0;
    }

    @Override
    public String toString() {
        return "Day{date=" + date + ", dayName=" + dayName + "}";
    }
}
