package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;

/**
 * A lane that lists can be filtered by: a session track, an attendee group or an item category.
 * Lanes sort by tag (case-insensitive, empty tags last), then by name.
 */
public interface FilterLane extends FilterPopupItem, Comparable<FilterLane> {

    @Override
    default int compareTo(@NonNull FilterLane other) {
        int byTag = compareText(getTag(), other.getTag());
        return byTag != 0 ? byTag : compareText(getName(), other.getName());
    }

    static int compareText(String first, String second) {
        boolean firstEmpty = first == null || first.isEmpty();
        boolean secondEmpty = second == null || second.isEmpty();
        if (firstEmpty || secondEmpty) {
            return firstEmpty == secondEmpty ? 0 : (firstEmpty ? 1 : -1);
        }
        return first.compareToIgnoreCase(second);
    }
}
