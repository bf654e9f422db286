/*
 * Ends the view's activity half a second after the call, on the main thread, and logs any
 * exception the finish throws instead of passing it on.
 */
package com.drarerex.frame.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarerex.frame.view.base.BasePresenterImpl;

public abstract class BaseActivityPresenterImpl<BaseViewType extends BaseActivityView>
        extends BasePresenterImpl<BaseViewType> implements BaseActivityPresenter<BaseViewType> {

    private void finishSafely() {
        try {
            view.asBaseActivity().finishSelf();
        } catch (Exception e) {
            Log.e(tag, "removeSelfDelayed: ", e);
        }
    }

    public void finishDelayed() {
        // Posting to the main looper lets finishDelayed be called from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(this::finishSafely, 500);
    }
}
