/*
 * Toolbar activity base whose createView and createPresenter both return null, so subclasses need
 * to implement neither; how a null presenter is handled is left to BaseToolbarActivity.
 */
package com.drarerex.frame.view.activity;

import com.drarerex.frame.view.activity.toolbar.BaseToolbarActivity;
import com.drarerex.frame.view.activity.toolbar.BaseToolbarActivityPresenter;
import com.drarerex.frame.view.activity.toolbar.BaseToolbarActivityView;

public abstract class SimpleToolbarActivity extends BaseToolbarActivity<BaseToolbarActivityView, BaseToolbarActivityPresenter<BaseToolbarActivityView>> {

    /**
     * A null view here; a subclass can still override this to supply one.
     */
    @Override
    protected BaseToolbarActivityView createView() {
        return null;
    }

    @Override
    protected BaseToolbarActivityPresenter<BaseToolbarActivityView> createPresenter() {
        return null;
    }
}
