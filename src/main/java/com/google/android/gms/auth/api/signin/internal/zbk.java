/*
 * When executed, this pending call casts the client to zbe and calls d on its zbs service. It
 * passes a zbj wrapping itself, so the reply's status becomes this call's result.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbk extends zbl {

  zbk(GoogleApiClient googleApiClient) {
    super(googleApiClient);
  }

  @Override
  protected final Result createFailedResult(Status status) {
    // Status is itself a Result, so a failure returns the given status unchanged.
    return status;
  }

  @Override
  protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
    zbe signInClient = (zbe) anyClient;
    ((zbs) signInClient.getService())
        .d(new zbj(this), signInClient.c());
  }
}
