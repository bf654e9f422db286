package com.drarerex.frame.view.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * attachView2 binds a view and its disposables; detachView2 releases the view.
 */
public interface BasePresenter<BaseViewType extends BaseView> {
    void attachView2(BaseViewType baseViewType, CompositeDisposable viewDisposables);
    void detachView2(boolean retainInstance);
}
