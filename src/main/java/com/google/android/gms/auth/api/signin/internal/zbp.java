/*
 * Binder interface declaring two calls, e and n, that take no arguments and may throw
 * RemoteException.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface zbp extends IInterface {

  void e() throws RemoteException;

  void n() throws RemoteException;
}
