package com.drarerex.frame.view.fragment;

import com.drarerex.frame.view.base.BasePresenter;

/**
 * Presenter of a {@link BaseFragment}: attached in onViewCreated, detached in onDestroyView.
 */
public interface BaseFragmentPresenter<BaseViewType extends BaseFragmentView> extends BasePresenter<BaseViewType> {

    /**
     * Called while the view is being detached, before the presenter lets go of it.
     */
    void onViewDetached(boolean retainInstance);
}
