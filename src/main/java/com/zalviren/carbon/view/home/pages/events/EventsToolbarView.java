/*
 * View contract through which the presenter asks its screen to open an event's overview page.
 */
package com.zalviren.carbon.view.home.pages.events;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * View interface for {@link EventsToolbarPresenter}
 * <p>
 */

public interface EventsToolbarView extends BaseToolbarFragmentView {

    void openEventOverview(Event event);
}
