package com.drarerex.frame.view.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Concrete Base view presenter. which implements
 * {@link BaseFragmentPresenter} and extends functionality inside
 * {@link BasePresenterImpl}.
 *
 * @param <BaseViewType>
 *            the generic type of the View with MVP pattern as representing the
 *            View for a MVPView.
 */
@SuppressWarnings("unused")
public abstract class BaseFragmentPresenterImpl<BaseViewType extends BaseFragmentView>
        extends BasePresenterImpl<BaseViewType> implements BaseFragmentPresenter<BaseViewType> {

    /**
     * The cast assumes view is a BaseFragmentView. Any exception, including a detached view, is
     * logged and swallowed.
     */
    private void goBackNow() {
        try {
            ((BaseFragmentView) view).goBack();
        } catch (Exception e) {
            Log.e(logTag, "removeSelfDelayed: ", e);
        }
    }

    public void scheduleGoBack() {
        // Always posts to the main thread, whatever thread calls this, and goes back 500 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(() -> goBackNow(), 500);
    }

    /**
     * Keeps a running subscription (its results arrive on the main thread) in the presenter's own
     * disposables, apart from any list operations, so it lasts until the view is detached.
     */
    protected void runOnMainThread(Disposable disposable) {
        addDisposable(disposable);
    }
}
