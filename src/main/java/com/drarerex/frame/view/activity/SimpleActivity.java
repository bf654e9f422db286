/*
 * Activity base with neither a view nor a presenter, so BaseActivity skips attaching one and only
 * logs a warning.
 */
package com.drarerex.frame.view.activity;

public abstract class SimpleActivity extends BaseActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>> {

    @Override
    protected BaseActivityView createView() {
        return null;
    }

    @Override
    protected BaseActivityPresenter<BaseActivityView> createPresenter() {
        return null;
    }
}
