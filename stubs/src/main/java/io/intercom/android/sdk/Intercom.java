// Stand-in for the Intercom Android SDK (a hosted support-chat service). The served SDK needs
// about forty other artifacts (Compose 1.0, Coil, its own composer and nexus client) whose
// versions clash with the app's, and its messenger talks to Intercom's servers, which can't be
// had here. This plain stand-in lets the app's calls run: the messenger opens nowhere.
package io.intercom.android.sdk;

public class Intercom {

    private static final Intercom CLIENT = new Intercom();

    public static Intercom client() {
        return CLIENT;
    }

    public void displayMessenger() {
        android.util.Log.i("Intercom", "messenger requested: no support chat service here");
    }
}
