package com.zalviren.carbon.model.base;

import com.zalviren.carbon.model.entity.FilterLane;

import java.util.ArrayList;

/**
 * An adapter whose rows can be filtered by lanes (tracks, groups, categories) through the filter
 * popup.
 *
 * @param <T> the row type
 * @param <L> the lane type
 */
public interface LaneFilterAdapterCallback<T, L extends FilterLane> {

    /** Whether the row passes the current lane selection. */
    boolean checkLaneCondition(T item);

    ArrayList<L> getLaneList();

    void setLaneList(ArrayList<L> laneList);

    boolean isLaneAvailable();

    void setLaneAvailable(boolean laneAvailable);

    boolean isNoLaneActive();

    void setNoLaneActive(boolean noLaneActive);

    boolean isSelectAllActive();

    void setSelectAllActive(boolean selectAllActive);

    /** Only lists with a favourites filter (attendees, custom lists) keep this state. */
    default boolean isFavoriteEnabled() {
        return false;
    }

    default void setFavoriteEnabled(boolean favoriteEnabled) {
    }
}
