package com.drarerex.frame.view.activity;

import com.drarerex.frame.view.base.BaseView;

/**
 * Presenters reach activity helpers such as finishSelf through asBaseActivity.
 */
public interface BaseActivityView extends BaseView {

    /**
     * @return this as {@link BaseActivity}
     */
    BaseActivity asBaseActivity();
}
