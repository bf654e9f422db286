package com.drarerex.frame.view.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * attachView binds a view and its disposables; detachView releases the view.
 */
public interface BasePresenter<BaseViewType extends BaseView> {
    void attachView(BaseViewType baseViewType, CompositeDisposable viewDisposables);
    void detachView(boolean retainInstance);
}
