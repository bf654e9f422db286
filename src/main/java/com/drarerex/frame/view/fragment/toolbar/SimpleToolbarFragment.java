/*
 * Toolbar fragment for screens without a presenter. createPresenter and getMvpView both return
 * null, leaving only the toolbar setup inherited from BaseToolbarFragment.
 */
package com.drarerex.frame.view.fragment.toolbar;

public abstract class SimpleToolbarFragment extends BaseToolbarFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>> {
    @Override
    protected BaseToolbarFragmentPresenter<BaseToolbarFragmentView> createPresenter() {
        return null;
    }

    @Override
    protected BaseToolbarFragmentView getMvpView() {
        return null;
    }
}
