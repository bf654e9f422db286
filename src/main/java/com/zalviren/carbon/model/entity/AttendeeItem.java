package com.zalviren.carbon.model.entity;

import java.util.List;

/**
 * A row of an attendee list: an attendee, a connection, a video room participant, ... with the
 * profile it shows and the state of the signed-in user's connection with it. listItemType 1 is a
 * header row, 2 a person row.
 */
public interface AttendeeItem {

    long getId();

    Profile getProfile();

    boolean isActive();

    boolean isBanned();

    boolean isFriend();

    boolean isPending();

    boolean isSourceMyself();

    int getListItemType();

    List<Group> getGroups();
}
