package com.zalviren.carbon.model.event;

import com.drarerex.frame.model.Day;

/**
 * The agenda's current day changed; the day, month and year views follow it.
 */
public class UpdateCalendarCurrentDayEvent {

    private final Day currentDay;

    public UpdateCalendarCurrentDayEvent(Day currentDay) {
        this.currentDay = currentDay;
    }

    public Day getCurrentDay() {
        return currentDay;
    }

    @Override
    public String toString() {
        return "UpdateCalendarCurrentDayEvent{currentDay=" + currentDay + '}';
    }
}
