/*
 * Binder-side handler. Each of its two entry points first rejects callers through d(), then acts
 * on sign-in state for the stored context. e calls zbn.a(a).b(). n reads Storage for the context
 * and builds a GoogleSignInClient from the stored or the default options. It then calls c() on
 * that client when an account is stored, or signOut() when none is.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.UidVerifier;

public final class zbt extends zbo {
  /**
   * Context used for the UID check, for Storage and for building the client.
   */
  private final Context a;

  public zbt(Context context) {
    this.a = context;
  }

  // Throws unless the calling UID belongs to Google Play services.
  private final void d() {
    if (!UidVerifier.a(this.a, Binder.getCallingUid())) {
      throw new SecurityException("Calling UID " + Binder.getCallingUid() + " is not Google Play services.");
    }
  }

  @Override
  public final void e() {
    // The check runs first, so a refused caller changes no state.
    d();
    zbn.a(a).b();
  }

  @Override
  public final void n() {
    d();
    Storage storage = Storage.b(a);
    GoogleSignInAccount googleSignInAccount = storage.c();
    // GoogleSignInOptions.t is the fallback when no account is stored; with a stored account,
    // storage.d() replaces it.
    GoogleSignInOptions googleSignInOptions  = GoogleSignInOptions.t;
    if (googleSignInAccount !=  null) {
      googleSignInOptions = storage.d();
    }
    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(a, googleSignInOptions);
    // The same null test picks the action: with a stored account, c() runs; without one, signOut()
    // runs on a client built from the fallback options.
    if (googleSignInAccount !=  null) {
      googleSignInClient.c();
    } else {
      googleSignInClient.signOut();
    }
  }
}
