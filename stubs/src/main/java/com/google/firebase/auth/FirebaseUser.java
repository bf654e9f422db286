// Stand-in for Firebase Auth (sign-in service, not served): the signed-in user. Its ID token is
// "stub-id-token:<uid>:<email>", which the local backend accepts.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String providerId;

    FirebaseUser(String uid, String email, String providerId) {
        this.uid = uid;
        this.email = email;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email;
    }

    public String getProviderId() {
        return providerId;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("stub-id-token:" + uid + ":" + (email != null ? email : "")));
    }

    /**
     * Deletes the account and signs it out.
     */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().deleteUser(this);
        return Tasks.forResult(null);
    }
}
