/*
 * Passes the status of a j0 call to the zbi it was built with, through setResult. e0 and w still
 * throw as inherited from zba.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/** Delegates results back to a zbi. */
final class zbh extends zba {

  final zbi a;

  zbh(zbi callback) {
    this.a = callback;
  }

  @Override
  public final void j0(final Status status) throws RemoteException {
    a.setResult(status);
  }
}
