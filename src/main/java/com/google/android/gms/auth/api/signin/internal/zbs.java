/*
 * Client proxy for the sign-in service. d and j each take the parcel from zba(), write the
 * callback binder and then the options into it, and send it with zbb under a transaction code.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Proxy for methods supported by the service. Used internally. */
public final class zbs extends com.google.android.gms.internal.auth_api.zba {

  zbs(IBinder delegate) {
    super(delegate, "com.google.android.gms.auth.api.signin.internal.ISignInService");
  }

  public final void d(zbr callbacks, GoogleSignInOptions options)
      throws RemoteException {
    Parcel parcel = zba();
    com.google.android.gms.internal.auth_api.zbc.zbd(parcel, callbacks);
    com.google.android.gms.internal.auth_api.zbc.zbc(parcel, options);
    // The code is the only difference between d and j: the same two arguments go out under 103
    // here and under 102 in j.
    zbb(103, parcel);
  }

  public final void j(zbr callbacks, GoogleSignInOptions options)
      throws RemoteException {
    Parcel parcel = zba();
    com.google.android.gms.internal.auth_api.zbc.zbd(parcel, callbacks);
    com.google.android.gms.internal.auth_api.zbc.zbc(parcel, options);
    zbb(102, parcel);
  }
}
