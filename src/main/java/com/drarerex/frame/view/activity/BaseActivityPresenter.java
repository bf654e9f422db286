package com.drarerex.frame.view.activity;

import com.drarerex.frame.view.base.BasePresenter;

/**
 * Presenter of a {@link BaseActivity}: attached in onCreate, detached in onDestroy.
 */
public interface BaseActivityPresenter<BaseViewType extends BaseActivityView> extends BasePresenter<BaseViewType> {
}
