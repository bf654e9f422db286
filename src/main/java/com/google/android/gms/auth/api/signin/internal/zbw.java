/*
 * Loader callbacks for SignInHubActivity. onCreateLoader builds a zbc over the activity and
 * GoogleApiClient.c(). onLoadFinished ignores the loaded data, sets the result from C4 and D4 of
 * the activity, then finishes it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

/** Finishes the sign-in hub activity with its result once the loader completes. */
final class zbw implements LoaderManager.LoaderCallbacks {

  final SignInHubActivity a;

  /**
   * The zbv argument is not stored or used.
   */
  zbw(SignInHubActivity activity, zbv ignored) {
    this.a = activity;
  }

  @Override
  public final Loader onCreateLoader(int id, Bundle args) {
    return new zbc(a, GoogleApiClient.c());
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    a.setResult(SignInHubActivity.C4(a),
        SignInHubActivity.D4(a));
    // finish() comes after setResult so the activity closes carrying that result.
    a.finish();
  }

  @Override
  public final void onLoaderReset(Loader loader) {}
}
