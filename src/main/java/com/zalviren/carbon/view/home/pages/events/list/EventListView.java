/*
 * Adds to the paginated list view a scrolled flag and a scroll-to-item call, both implemented by
 * EventListFragment.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView;

public interface EventListView extends BasePaginatedListFragmentView<Event> {

    boolean isScrolled();

    void scrollToItem(int position);

}
