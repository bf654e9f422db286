package com.zalviren.carbon.view.home.pages.events;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

/**
 * Presenter of the tabbed events screen ({@link EventsFragment}). It listens for events opened
 * from the lists and decides between the event landing and the event overview.
 */
public interface EventsToolbarPresenter extends BaseToolbarFragmentPresenter<EventsToolbarView> {
}
