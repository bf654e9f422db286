package com.drarerex.frame.view.activity.toolbar;

import com.drarerex.frame.view.activity.BaseActivityView;

/**
 * View of an activity that shows a toolbar.
 */
public interface BaseToolbarActivityView extends BaseActivityView {
}
