/*
 * Contract between the custom detail screen and whatever drives it: the driver pushes item,
 * component, video room, session and list data to be shown, or an empty state, and can read back
 * the current Item.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.ArrayList;
import java.util.List;

public interface CustomDetailView extends BaseToolbarFragmentView {

    void showItemInfo(Item item);

    void showItemHeader(Item item);

    void showComponentWithRooms(Component component, ArrayList<VideoRoom> videoRooms);

    void showSessions(List<Session> sessions);

    void showItems(List<Item> items);

    void showEmpty();

    Item getItem();

}
