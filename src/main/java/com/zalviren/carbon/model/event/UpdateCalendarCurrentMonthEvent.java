package com.zalviren.carbon.model.event;

import java.time.YearMonth;

/**
 * A month was picked in the agenda's year view; the month view shows it.
 */
public class UpdateCalendarCurrentMonthEvent {

    private final YearMonth currentMonth;

    public UpdateCalendarCurrentMonthEvent(YearMonth currentMonth) {
        this.currentMonth = currentMonth;
    }

    public YearMonth getCurrentMonth() {
        return currentMonth;
    }

    @Override
    public String toString() {
        return "UpdateCalendarCurrentMonthEvent{currentMonth=" + currentMonth + '}';
    }
}
