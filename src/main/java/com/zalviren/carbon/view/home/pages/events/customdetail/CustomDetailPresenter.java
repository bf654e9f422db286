/*
 * Declares the item detail presenter for CustomDetailView: loading an item, changing its
 * visibility or note, deleting it, refreshing its linked sessions and items, and grouping video
 * rooms by component.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

import java.util.List;

public interface CustomDetailPresenter extends BaseToolbarFragmentPresenter<CustomDetailView> {

    void showVideoRooms(List<VideoRoom> videoRooms);

    void loadItem(long itemId);

    void setItemVisibility(long eventId, long listId, long itemId, boolean isVisible);

    void deleteItem(long eventId, long listOfItemId, long listItemId);

    void updateItemLinks(long eventId, final Item item);

    void saveItemContent(final long eventId, final long listOfItemId, final long listItemId, final String newLabel);

}
