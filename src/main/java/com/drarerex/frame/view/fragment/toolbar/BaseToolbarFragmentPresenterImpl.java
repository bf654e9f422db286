package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

/**
 * Base implementation of {@link BaseToolbarFragmentPresenter}. When the view goes away for good
 * (not retained) the presenter is released: {@link #release()} clears its own disposables.
 */
public abstract class BaseToolbarFragmentPresenterImpl<BaseViewType extends BaseToolbarFragmentView>
        extends BaseFragmentPresenterImpl<BaseViewType> implements BaseToolbarFragmentPresenter<BaseViewType> {

    @Override
    public void onViewDetached(boolean retainInstance) {
        super.onViewDetached(retainInstance);
        if (!retainInstance) {
            onDestroy(false);
        }
    }

    /**
     * Called when the view is detached without being retained.
     */
    public void onDestroy(boolean retainInstance) {
        Logger.d(tag, "onDestroy() called with: retainInstance = [" + retainInstance + "]");
        release(retainInstance);
    }

    /**
     * Releases the work this presenter started for its view.
     *
     * @param configChange true when the view only goes away for a configuration change
     */
    public void release(boolean configChange) {
        Logger.d(tag, "release() called with: configChange = [" + configChange + "]");
        clearDisposables();
    }
}
