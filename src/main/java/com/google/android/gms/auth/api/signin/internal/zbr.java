/*
 * Callback interface with three handlers. zbq maps transaction codes 101, 102 and 103 onto w, j0
 * and e0, and zba gives each one a throwing default.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface zbr extends IInterface {

  void e0(Status status) throws RemoteException;

  void j0(Status status) throws RemoteException;

  void w(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException;
}
