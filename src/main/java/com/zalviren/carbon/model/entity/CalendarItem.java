package com.zalviren.carbon.model.entity;

import com.drarerex.frame.model.Day;

import java.util.Objects;

/**
 * A day cell of the agenda calendar strip. selected marks the day being shown;
 * selectionActive marks a day that has sessions in the current agenda state.
 */
public class CalendarItem {

    private Day day;
    private boolean selected;
    private boolean selectionActive;

    public CalendarItem() {
    }

    public CalendarItem(Day day) {
        this.day = day;
    }

    public Day getDay() {
        return day;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectionActive() {
        return selectionActive;
    }

    public void setSelectionActive(boolean selectionActive) {
        this.selectionActive = selectionActive;
    }

    /**
     * Cells are the same when their days are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarItem)) return false;
        return Objects.equals(day, ((CalendarItem) o).day);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(day);
    }
}
