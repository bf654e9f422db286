package com.drarerex.frame.view.activity.toolbar;

import com.drarerex.frame.view.activity.BaseActivityPresenter;

/**
 * Presenter of a {@link BaseToolbarActivity}.
 */
public interface BaseToolbarActivityPresenter<BaseViewType extends BaseToolbarActivityView> extends BaseActivityPresenter<BaseViewType> {
}
