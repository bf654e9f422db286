/*
 * Wraps registerForActivityResult with the StartActivityForResult contract in three ways: results
 * split by result code, one setter for every result with a logged request number, or a setter
 * followed by a plain callback. Each method returns the launcher that the caller later starts with
 * an Intent, and the callbacks run when the result is delivered. Null callbacks are skipped rather
 * than called.
 */
package com.drarerex.frame.provider.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.drarerex.frame.provider.widget.OnAsyncSetter;

/**
 * Registers launchers for activity results. Registration must happen before the caller (activity
 * or fragment) is created, e.g. in a field initializer.
 */
public final class ActivityResultHelper {

    private static final String TAG = ActivityResultHelper.class.getSimpleName();

    private ActivityResultHelper() {
    }

    /**
     * @param onOk       gets results with RESULT_OK
     * @param onCanceled gets every other result
     */
    public static ActivityResultLauncher<Intent> registerForResult(ActivityResultCaller caller,
                                                                   OnAsyncSetter<ActivityResult> onOk,
                                                                   OnAsyncSetter<ActivityResult> onCanceled) {
        return caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Logger.debug(TAG, "onActivityResult() called with: result = [" + result + "]");
            // Only Activity.RESULT_OK goes to onOk. RESULT_CANCELED and any custom result code,
            // e.g. 1, go to onCanceled.
            OnAsyncSetter<ActivityResult> setter = result.getResultCode() == Activity.RESULT_OK ? onOk : onCanceled;
            if (setter != null) setter.onResult(result);
        });
    }

    /**
     * The setter gets every result; requestCode only names the request in the log.
     */
    public static ActivityResultLauncher<Intent> registerForActivityResult(ActivityResultCaller caller, int requestCode,
                                                                           OnAsyncSetter<ActivityResult> setter) {
        // requestCode is never compared with the result; it only appears in the debug line.
        return caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Logger.debug(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], result = [" + result + "]");
            if (setter != null) setter.onResult(result);
        });
    }

    public static ActivityResultLauncher<Intent> registerActivityForResult(ActivityResultCaller caller, OnAsyncSetter<ActivityResult> setter) {
        // Passing the same setter for both outcomes makes it receive every result, whatever the
        // result code, along with the debug log of registerForResult.
        return registerForResult(caller, setter, setter);
    }

    /**
     * Both the setter and the callback get every result.
     */
    public static ActivityResultLauncher<Intent> registerActivityForResult(ActivityResultCaller caller,
                                                                           OnAsyncSetter<ActivityResult> setter,
                                                                           ActivityResultCallback<ActivityResult> callback) {
        return caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // For each result the setter runs before the callback. No debug line is written on
            // this path.
            if (setter != null) setter.onResult(result);
            if (callback != null) callback.onActivityResult(result);
        });
    }
}
