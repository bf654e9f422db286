/*
 * Collects what the attendee filter popup needs into one object: the per-combination filter rows
 * from the server, the group lanes and three counts. The constructor makes sure neither list is
 * null, turning null input into empty lists. After construction no field is reassigned, though
 * both lists stay mutable through their getters.
 */
package com.zalviren.carbon.model.base;

import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.jsonapi.AttendeeFilterJsonApi;

import java.util.ArrayList;
import java.util.List;

/**
 * What the attendee filter popup shows: the server's counts per group combination, the groups
 * (lanes) with their counts, and the favourite, no-lane and total counts.
 */
public class AttendeeFilterHolder {

    private final List<AttendeeFilterJsonApi> attendeeFilterJsonApiList;
    private final ArrayList<Group> groupList;
    private final int favoriteCount;
    private final int noTrackItemCount;
    private final int totalCount;

    public AttendeeFilterHolder(Iterable<AttendeeFilterJsonApi> attendeeFilters, ArrayList<Group> groupList,
                                int favoriteCount, int noTrackItemCount, int totalCount) {
        // Copied into a new list, so later changes to the source iterable do not show here; null
        // elements inside it are kept.
        this.attendeeFilterJsonApiList = new ArrayList<>();
        if (attendeeFilters != null) {
            for (AttendeeFilterJsonApi filter : attendeeFilters) {
                attendeeFilterJsonApiList.add(filter);
            }
        }
        // Not copied: the caller's list is stored and returned as is.
        this.groupList = groupList != null ? groupList : new ArrayList<>();
        this.favoriteCount = favoriteCount;
        this.noTrackItemCount = noTrackItemCount;
        this.totalCount = totalCount;
    }

    public List<AttendeeFilterJsonApi> getAttendeeFilterJsonApiList() {
        return attendeeFilterJsonApiList;
    }

    public ArrayList<Group> getGroupList() {
        return groupList;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    /** Attendees in no group. */
    public int getNoTrackItemCount() {
        return noTrackItemCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
