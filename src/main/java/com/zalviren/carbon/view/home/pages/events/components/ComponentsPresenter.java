/*
 * Presenter contract for the components grid: the fragment calls loadEventData from onViewCreated
 * and onComponentSelected when a cell is clicked.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import com.zalviren.carbon.model.entity.Component;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface ComponentsPresenter extends BaseListFragmentPresenter<Component, ComponentsView> {

	void onComponentSelected(int typeId, Component component);

	void loadEventData(long eventId);
}
