package com.drarerex.frame.view.activity.toolbar;

import com.drarerex.frame.view.activity.BaseActivityPresenterImpl;

/**
 * Base implementation of {@link BaseToolbarActivityPresenter}; all behaviour comes from
 * {@link BaseActivityPresenterImpl}.
 */
public abstract class BaseToolbarActivityPresenterImpl<BaseViewType extends BaseToolbarActivityView>
        extends BaseActivityPresenterImpl<BaseViewType> implements BaseToolbarActivityPresenter<BaseViewType> {
}
