package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.view.fragment.BaseFragmentPresenter;

/**
 * Presenter of a {@link BaseToolbarFragment}.
 */
public interface BaseToolbarFragmentPresenter<BaseViewType extends BaseToolbarFragmentView> extends BaseFragmentPresenter<BaseViewType> {
}
