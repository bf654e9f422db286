package com.drarerex.frame.view.fragment.dialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Presenter of a {@link BaseDialogFragment}: attached in onViewCreated, detached in onDestroyView.
 */
public interface BaseDialogFragmentPresenter<BaseViewType extends BaseDialogFragmentView> {
    void attachView(BaseViewType view, CompositeDisposable viewDisposables);

    void detachView(boolean retainInstance);
}
