/*
 * Hands the status of an e0 call to its zbk through setResult. j0 and w keep the throwing bodies
 * from zba.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/** Delegates results back to a zbk. */
final class zbj extends zba {

  final zbk a;

  zbj(zbk callback) {
    this.a = callback;
  }

  @Override
  public final void e0(Status status) throws RemoteException {
    a.setResult(status);
  }
}
