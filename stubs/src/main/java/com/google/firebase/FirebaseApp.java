// Stand-in for the Firebase core library (not served): keeps the application context the other
// Firebase stand-ins (Auth, Firestore, Database) work with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /**
     * The app set up by {@link #initializeApp(Context)}.
     *
     * @throws IllegalStateException when Firebase was not set up yet
     */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }

    static synchronized Context contextOrNull() {
        return instance != null ? instance.applicationContext : null;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * The application context, or null while Firebase is not set up (for the stand-ins).
     */
    public static Context applicationContextOrNull() {
        return contextOrNull();
    }
}
