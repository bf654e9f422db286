/*
 * Filters a list of connections by text query and, optionally, by selected lanes (groups). A
 * connection passes the lane check when one of its profile's attendee records leads through
 * component and event to a group in the selected set. The host pushes lane state in through the
 * lane-filter callback setters. The base adapter's filtering then calls matchesFilter for each
 * item, which reads that state. Swipe dismissals are handed to a separate action listener.
 */
package com.zalviren.carbon.view.home.pages.connections.main.adapter;

import com.zalviren.carbon.model.base.LaneFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ConnectionAdapter extends BaseAttendeeAdapter<Connection> implements
    LaneFilterAdapterCallback<Connection, Group> {

  /**
   * Receives the connection at a swiped-away position; kept apart from the item and check
   * listeners that go to the base adapter.
   */
  private final BaseRecyclerAdapter.ItemClickListener<Connection> actionListener;
  /**
   * Holds only the selected groups. It is refilled in place by setLaneList, so the list returned
   * by getLaneList stays the same object.
   */
  private final ArrayList<Group> laneList = new ArrayList<>();
  /**
   * Decides whether items of list item type 1 pass matchesFilter; starts true so they are kept
   * until switched off.
   */
  private boolean filterEnabled = true;
  /**
   * While false, checkLaneCondition passes every item without opening Realm.
   */
  private boolean laneAvailable = false;
  /**
   * This flag and selectAllActive below are only stored and reported here; no filtering in this
   * class reads them.
   */
  private boolean noLaneActive = true;
  private boolean selectAllActive;

  public ConnectionAdapter(
      String query,
      BaseRecyclerAdapter.ItemClickListener<Connection> itemClickListener,
      BaseRecyclerAdapter.ItemClickListener<Connection> checkClickListener,
      BaseRecyclerAdapter.ItemClickListener<Connection> actionListener) {
    // The base adapter starts with an empty list; real items arrive later through setItems.
    super(query, new ArrayList<Connection>(), itemClickListener, checkClickListener);
    this.actionListener = actionListener;
  }

  /**
   * The argument is not consulted; every item gets the same adapter-wide answer.
   */
  private boolean isFilterEnabled(final Connection reference) {
    return filterEnabled;
  }

  @Override
  public void setItems(ArrayList<Connection> items) {
    super.setItems(items);
    ListItemHelper.prepareItems(items);
  }

  @Override
  public boolean onItemDismiss(int position) {
    // Reports the swipe as handled and passes the item at that position to actionListener through
    // ListUtils.
    ListUtils.notifyItemAt(position, actionListener, items);
    return true;
  }

  @Override
  public ArrayList<Group> getLaneList() {
    return laneList;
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
  public boolean checkLaneCondition(final Connection connection) {
    // Lanes switched off or none selected both pass, so an empty selection shows everything rather
    // than nothing.
    if (!laneAvailable) {
      return true; //passed
    }

    if (ListUtils.isEmpty(laneList)) {
      return true; //passed
    }

    boolean includeInList = false;

    // Try-with-resources closes this Realm instance even when a lookup throws; none of the objects
    // read from it are kept past the block.
    try (Realm realm = Realm.getDefaultInstance()) {
      //passes when the contact attends an event whose group is one of the selected lanes
      RealmResults<Attendee> commonList = AttendeeHelper
          .getAttendeesByProfileId(realm, connection.getProfile().getId());

      // Example: selected lanes {A}, and the profile has two attendee rows whose events belong to
      // groups B then A. The second row matches, the loop breaks and the result is true. With no
      // attendee rows the result stays false.
      if (ListUtils.isNotEmpty(commonList)) {
        int size = commonList.size();
        Attendee attendeeItem;
        for (int i = 0; i < size; i++) {
          attendeeItem = commonList.get(i);

          // A null at any link of attendee, component or event skips only that row; the search
          // goes on with the next one.
          if (attendeeItem != null) {
            Component component = attendeeItem.getComponent(realm);
            if (component != null) {
              Event event = component.getEvent(realm);
              if (event != null) {
                Group group = ConnectionHelper.getGroup(event);

                // ArrayList.contains compares with Group.equals, so a match depends on how Group
                // defines equality.
                if (laneList.contains(group)) {
                  includeInList = true;
                  break;
                }
              }
            }
          }
        }
      }
    }

    return includeInList;
  }

  @Override
  protected synchronized boolean matchesFilter(Connection item, String query) {
    int type = item.getListItemType();
    boolean matched = true;
    switch (type) {
      case 1:
        return isFilterEnabled(item);
      default:
        matched = ConnectionHelper.matchesQuery(item, query);
        if (matched) {
          matched = checkLaneCondition(item);
        }
    }
    return matched;
  }

  public void setFilterEnabled(boolean filterEnabled) {
    this.filterEnabled = filterEnabled;
  }

  @Override
  public void setLaneAvailable(boolean laneAvailable) {
    this.laneAvailable = laneAvailable;
  }

  @Override
  public void setLaneList(ArrayList<Group> laneList) {
    // Clearing first means a null argument leaves no lanes, which checkLaneCondition treats as
    // pass-all.
    this.laneList.clear(); //clear previous ones
    if (laneList != null) {
      int size = laneList.size();
      Group group;
      for (int i = 0; i < size; i++) {
        group = laneList.get(i);
        // Groups that report isNotSelected() are dropped, so laneList holds only the active
        // selection.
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
}
