/*
 * Supplies the rows of an event's attendee list, mixing header rows (list item type 1) that show a
 * profile's last name in bold capitals with attendee rows (type 2) that the paginated base adapter
 * binds. Filtering runs through acceptsAttendee: header rows pass whenever headers are enabled,
 * while attendee rows must match the search text and then the lane condition. The lane condition
 * reads flags set through the LaneFilterAdapterCallback setters (favourites mode, lane
 * availability, select-all, no-lane) plus a lane list holding only the selected groups. Those
 * setters have to run before filtering so that checkLaneCondition sees the current state.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.adapter;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.HeaderViewHolder;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BasePaginatedAttendeeAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;
import java.util.List;

public class AttendeeListAdapter extends BasePaginatedAttendeeAdapter<Attendee> implements LaneFilterAdapterCallback<Attendee, Group> {

    /**
     * When true, checkLaneCondition accepts only bookmarked attendees and ignores every lane flag.
     */
    private boolean favoriteEnabled;

    /**
     * While true, the lane check is skipped, so every attendee passes the lane condition unless
     * favourites mode is on.
     */
    private boolean selectAllActive;
    /**
     * Holds only the groups that setLaneList found selected; it is final, so getLaneList returns
     * the same instance after each update.
     */
    private final ArrayList<Group> laneList = new ArrayList<>();
    private boolean laneAvailable = false;
    /**
     * Result for attendees with no groups when lane filtering applies; it defaults to true so such
     * attendees stay visible.
     */
    private boolean noLaneActive = true;

    /**
     * Decides whether header rows survive filtering; search and lanes never affect them.
     */
    private boolean headerEnabled = true;

    public AttendeeListAdapter(String bannerUrl, BaseRecyclerAdapter.ItemClickListener<Attendee> clickListener, BaseRecyclerAdapter.ItemClickListener<Attendee> addClickListener) {
        super(bannerUrl, new ArrayList<>(), clickListener, addClickListener);
    }

    @Override
    public void setItems(ArrayList<Attendee> items) {
        super.setItems(items);
        ListItemHelper.prepareListItems(items);
    }

    private boolean acceptsHeader(Attendee item) {
        return headerEnabled;
    }

    /**
     * A null or empty query matches everything; otherwise the query must be contained in at least
     * one of seven profile fields, and the first hit ends the check.
     */
    private boolean matchesSearch(Attendee item, String searchQuery) {
        if (!TextUtilsFrame.isNotEmpty(searchQuery)) {
            return true;
        }

        Profile profile = item.getProfile();
        return (TextUtilsFrame.contains(profile.getFirstName(), searchQuery)
                || TextUtilsFrame.contains(profile.getLastName(), searchQuery)
                || TextUtilsFrame.contains(profile.getFullName(), searchQuery)
                || TextUtilsFrame.contains(profile.getCompany(), searchQuery)
                || TextUtilsFrame.contains(profile.getTitle(), searchQuery)
                || TextUtilsFrame.contains(profile.getPlaceAddress(), searchQuery)
                || TextUtilsFrame.contains(profile.getBio(), searchQuery)
        );
    }

    @Override
    public ArrayList<Group> getLaneList() {
        return laneList;
    }

    @Override
    public boolean isFavoriteEnabled() {
        return favoriteEnabled;
    }

    @Override
    public boolean isLaneAvailable() {
        return laneAvailable;
    }

    @Override
    public boolean isNoLaneActive() {
        return noLaneActive;
    }

    @Override
    public boolean isSelectAllActive() {
        return selectAllActive;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        Attendee item = items.get(position);
        // Type 1 rows are bound here as headers and type 2 rows go to the base binder; any other
        // type leaves the holder as it was.
        switch (item.getListItemType()) {
            case 1: // header row
                // The cast relies on the holder created for type 1 rows being a HeaderViewHolder.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                Profile profile = item.getProfile();
                // The header text is the last name stored in the header item's own profile.
                headerViewHolder.textHeader.setText(profile.getLastName());
                headerViewHolder.textHeader.setAllCaps(true);
                headerViewHolder.textHeader.setTypeface(headerViewHolder.textHeader.getTypeface(), Typeface.BOLD);
                headerViewHolder.textHeader.setTextColor(ResourceHelper.getColor(R.color.b));
                break;
            case 2: // attendee row
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * A public entry point that delegates to acceptsAttendee and shares its lock on this adapter.
     */
    public synchronized boolean filterAttendee(Attendee item, String query) {
        return acceptsAttendee(item, query);
    }

    @Override
    public boolean checkLaneCondition(Attendee item) {
        // The checks run in priority order: favourites first, then lanes, otherwise accept; for
        // example, favouriteEnabled true with a null connection gives false whatever the lanes
        // say.
        if (favoriteEnabled) {
            Connection connection = item.getConnection();
            if (connection != null) {
                return connection.isBookmarked();
            } else {
                return false;
            }
        } else if (laneAvailable && !selectAllActive) {
            // For example, an attendee in groups A and B passes on the second iteration when the
            // lane list holds B, and fails when it holds neither.
            List<Group> groupList = item.getGroups();
            if (ListUtils.isEmpty(groupList)) {
                // Attendees with a null or empty group list fall back to the no-lane flag instead
                // of failing outright.
                return noLaneActive;
            }
            int size = groupList.size();
            for (int i = 0; i < size; i++) {
                Group group = groupList.get(i);
                if (laneList.contains(group)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public void setFavoriteEnabled(boolean favoriteEnabled) {
        this.favoriteEnabled = favoriteEnabled;
    }

    @Override
    public void setLaneAvailable(boolean availableLanes) {
        this.laneAvailable = availableLanes;
    }

    @Override
    public void setLaneList(ArrayList<Group> laneList) {
        // Cleared first so the list reflects only the latest call; a null argument leaves it
        // empty.
        this.laneList.clear();
        if (laneList != null) {
            int size = laneList.size();
            for (int i = 0; i < size; i++) {
                Group group = laneList.get(i);
                // Groups reporting isNotSelected() are dropped, so the lane list holds only
                // selected ones.
                if (!group.isNotSelected()) {
                    this.laneList.add(group);
                }
            }
        }
    }

    @Override
    public void setNoLaneActive(boolean noLaneActive) {
        this.noLaneActive = noLaneActive;
    }

    @Override
    public void setSelectAllActive(boolean selectAllActive) {
        this.selectAllActive = selectAllActive;
    }

    @Override
    protected synchronized boolean acceptsAttendee(Attendee item, String searchQuery) {
        // header rows are not filtered by search or lanes
        if (item.getListItemType() == 1) {
            return acceptsHeader(item);
        }
        // Both conditions must hold, and the lane check runs only for attendees that already match
        // the search.
        return matchesSearch(item, searchQuery) && checkLaneCondition(item);
    }

    public boolean getHeaderEnabled() {
        return headerEnabled;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }
}
