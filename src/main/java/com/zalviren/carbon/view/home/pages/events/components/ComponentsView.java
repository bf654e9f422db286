/*
 * Declares the component list screen's view by adding one extra loading call, which the presenter
 * makes before each components query.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import com.zalviren.carbon.model.entity.Component;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

/**
 * Component list screen view.
 */
public interface ComponentsView extends BaseListFragmentView<Component> {
    void showLoading2();
}
