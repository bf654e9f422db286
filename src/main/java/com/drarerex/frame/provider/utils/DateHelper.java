package com.drarerex.frame.provider.utils;

import android.text.format.DateUtils;

import com.drarerex.frame.provider.helper.Logger;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and converts times. A time may be given as epoch seconds or milliseconds (numbers below
 * 10^11 are taken as seconds), as a text (ISO 8601 or a number), as a Date or as a DateTime.
 * A time zone is given by its id, e.g. "Europe/Berlin"; null or empty means the device's zone.
 */
public final class DateHelper {

    private static final String TAG = DateHelper.class.getSimpleName();
    private static final long SECONDS_LIMIT = 100_000_000_000L;

    private DateHelper() {
    }

    // region conversion

    /**
     * @return epoch milliseconds of the time, 0 when it cannot be read
     */
    public static long toMillis(Object time) {
        if (time == null) return 0;
        if (time instanceof DateTime) return ((DateTime) time).getMillis();
        if (time instanceof Date) return ((Date) time).getTime();
        if (time instanceof Number) {
            long value = ((Number) time).longValue();
            return Math.abs(value) < SECONDS_LIMIT ? value * 1000 : value;
        }
        String text = time.toString().trim();
        if (text.isEmpty()) return 0;
        try {
            return toMillis(Long.parseLong(text));
        } catch (NumberFormatException ignored) {
            // not a number: read as ISO 8601 below
        }
        try {
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text).getMillis();
        } catch (IllegalArgumentException e) {
            Logger.warn(TAG, "toMillis: cannot read time [" + text + "]");
            return 0;
        }
    }

    public static DateTimeZone toZone(String timezone) {
        if (timezone == null || timezone.trim().isEmpty()) return DateTimeZone.getDefault();
        try {
            return DateTimeZone.forID(timezone.trim());
        } catch (IllegalArgumentException e) {
            try {
                return DateTimeZone.forTimeZone(TimeZone.getTimeZone(timezone.trim()));
            } catch (IllegalArgumentException e2) {
                return DateTimeZone.getDefault();
            }
        }
    }

    public static Date toDate(Object time) {
        return new Date(toMillis(time));
    }

    /**
     * The time read in the given zone; a text without offset counts as that zone's local time.
     */
    public static Date toZonedDate(Object time, String timezone) {
        return toZonedDateTime(time, timezone).toDate();
    }

    /**
     * @param patternOrTimezone a date pattern the text follows (e.g. "yyyy-MM-dd HH:mm"), or a zone id
     */
    public static Date parseDate(Object time, String patternOrTimezone) {
        if (time instanceof String && patternOrTimezone != null && !patternOrTimezone.isEmpty()
                && !DateTimeZone.getAvailableIDs().contains(patternOrTimezone.trim())) {
            try {
                return DateTimeFormat.forPattern(patternOrTimezone).withLocale(Locale.getDefault())
                        .parseDateTime(((String) time).trim()).toDate();
            } catch (IllegalArgumentException e) {
                Logger.debug(TAG, "parseDate: [" + time + "] does not follow " + patternOrTimezone);
            }
        }
        return toZonedDate(time, patternOrTimezone);
    }

    public static DateTime toDateTime(Object time) {
        return new DateTime(toMillis(time));
    }

    public static DateTime toLocalDateTime(Object time) {
        return new DateTime(toMillis(time), DateTimeZone.getDefault());
    }

    public static DateTime toZonedDateTime(Object time, String timezone) {
        DateTimeZone zone = toZone(timezone);
        if (time instanceof String && !((String) time).trim().isEmpty()) {
            String text = ((String) time).trim();
            try {
                Long.parseLong(text);
            } catch (NumberFormatException notNumber) {
                try {
                    return ISODateTimeFormat.dateTimeParser().withZone(zone).parseDateTime(text).withZone(zone);
                } catch (IllegalArgumentException e) {
                    Logger.warn(TAG, "toZonedDateTime: cannot read time [" + text + "]");
                }
            }
        }
        return new DateTime(toMillis(time), zone);
    }

    // endregion

    // region current time

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * @return now in epoch seconds
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @return now in epoch seconds; the zone does not change the instant and is only checked
     */
    public static long getCurrentTime(String timezone) {
        return new DateTime(toZone(timezone)).getMillis() / 1000;
    }

    public static String getCurrentTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    // endregion

    // region formatting

    public static String formatDate(Object time, String pattern) {
        return formatDate(time, pattern, null);
    }

    /**
     * @param pattern a Joda-Time pattern, e.g. "EEE, MMM d" or "h:mm aaa"
     */
    public static String formatDate(Object time, String pattern, String timezone) {
        if (time == null) return "";
        return formatDateTime(toZonedDateTime(time, timezone), pattern);
    }

    public static String formatDateTime(Object dateTime, String pattern) {
        if (dateTime == null) return "";
        DateTime value = dateTime instanceof DateTime ? (DateTime) dateTime : toDateTime(dateTime);
        return DateTimeFormat.forPattern(pattern.replace("aaa", "a")).withLocale(Locale.getDefault()).print(value);
    }

    /**
     * The same instant as eventDate, written in the device's zone (as in "your time: 9:00 AM").
     */
    public static String formatYourTime(Object localDate, Object eventDate, String pattern) {
        DateTime local = localDate instanceof DateTime ? (DateTime) localDate : toLocalDateTime(eventDate);
        return formatDateTime(local.withZone(DateTimeZone.getDefault()), pattern);
    }

    /**
     * @return e.g. "Mar 3 - Mar 5, 2024", or "Mar 3, 2024" when both fall on one day
     */
    public static String formatDateRange(Object start, Object end, String timezone) {
        if (start == null) return "";
        DateTime from = toZonedDateTime(start, timezone);
        DateTime to = end != null ? toZonedDateTime(end, timezone) : from;
        if (from.toLocalDate().equals(to.toLocalDate())) return formatDateTime(from, "MMM d, yyyy");
        if (from.getYear() == to.getYear()) return formatDateTime(from, "MMM d") + " - " + formatDateTime(to, "MMM d, yyyy");
        return formatDateTime(from, "MMM d, yyyy") + " - " + formatDateTime(to, "MMM d, yyyy");
    }

    /**
     * @param duration in milliseconds
     * @return hours and minutes, e.g. "1:15", or "0:15" under an hour
     */
    public static String formatDuration(long duration) {
        return formatDuration(duration, true, true, false);
    }

    /**
     * @param duration in milliseconds
     */
    public static String formatDuration(long duration, boolean withHours, boolean withMinutes, boolean withSeconds) {
        long total = Math.max(0, duration) / 1000;
        long hours = total / 3600;
        long minutes = withHours ? (total % 3600) / 60 : total / 60;
        long seconds = total % 60;
        StringBuilder result = new StringBuilder();
        if (withHours) result.append(hours);
        if (withMinutes) {
            if (result.length() > 0) result.append(':');
            result.append(String.format(Locale.US, "%02d", minutes));
        }
        if (withSeconds) {
            if (result.length() > 0) result.append(':');
            result.append(String.format(Locale.US, "%02d", seconds));
        }
        return result.toString();
    }

    /**
     * @return how long before now the time was, e.g. "5 minutes ago"
     */
    public static String getRelativeTime(Object now, Object time) {
        long nowMillis = toMillis(now);
        long timeMillis = toMillis(time);
        return DateUtils.getRelativeTimeSpanString(timeMillis, Math.max(nowMillis, timeMillis), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    // endregion
}
