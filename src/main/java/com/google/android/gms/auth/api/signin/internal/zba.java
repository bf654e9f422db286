/*
 * Gives every zbq handler a body that throws UnsupportedOperationException. zbh and zbj each
 * override only the call they expect, so any other incoming call fails instead of being ignored.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class zba extends zbq {

  @Override
  public void e0(Status status) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  @Override
  public void j0(Status status) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  @Override
  public void w(GoogleSignInAccount googleSignInAccount, Status status)
      throws RemoteException {
    throw new UnsupportedOperationException();
  }
}
