/*
 * Receives binder transactions under the sign-in callbacks descriptor and dispatches each known
 * code to a zbr method. Each case reads its parcelable arguments in order, runs the zbc.zbb step
 * on the parcel and calls the handler. The handling itself is left to subclasses such as zba and
 * its descendants.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/** Listener stub for zbr; routes incoming transactions to its methods. */
public abstract class zbq extends com.google.android.gms.internal.auth_api.zbb implements zbr {

  public zbq() {
    super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
  }

  @Override
  protected final boolean zba(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {

    // Code 101 carries an account, then a status, for w; codes 102 and 103 carry only a status,
    // for j0 and e0.
    switch (code) {
      case 101:
        {
          // The reads follow the order of the incoming data, so swapping the account and status
          // reads would decode the wrong types.
          GoogleSignInAccount googleSignInAccount =
              (GoogleSignInAccount) com.google.android.gms.internal.auth_api.zbc.zba(data, GoogleSignInAccount.CREATOR);
          Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data, Status.CREATOR);
          com.google.android.gms.internal.auth_api.zbc.zbb(data);
          w(googleSignInAccount, status);
          break;
        }
      case 102:
        {
          Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data, Status.CREATOR);
          com.google.android.gms.internal.auth_api.zbc.zbb(data);
          j0(status);
          break;
        }
      case 103:
        {
          Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data, Status.CREATOR);
          com.google.android.gms.internal.auth_api.zbc.zbb(data);
          e0(status);
          break;
        }
      default:
        // An unknown code returns false and writes nothing to the reply.
        return false;
    }
    // This is reached only after the handler returns, so an exception thrown by a handler skips
    // the no-exception marker.
    reply.writeNoException();
    return true;
  }
}
