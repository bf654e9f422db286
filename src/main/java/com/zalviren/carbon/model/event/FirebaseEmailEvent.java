package com.zalviren.carbon.model.event;

/**
 * The user entered an email and password on the welcome flow, to sign up or to sign in.
 */
public class FirebaseEmailEvent {

    private final String email;
    private final String password;
    private final boolean signUp;

    public FirebaseEmailEvent(String email, String password, boolean signUp) {
        this.email = email;
        this.password = password;
        this.signUp = signUp;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public boolean isSignUp() {
        return signUp;
    }

    @Override
    public String toString() {
        return "FirebaseEmailEvent{email='" + email + "', signUp=" + signUp + '}';
    }
}
