package com.zalviren.carbon.model.entity;

/**
 * The backend's answer to "how does this address continue": whether it must sign up (no account
 * yet) and the provider its account uses ("password", "webex", ...).
 */
public class ContinueResultHolder {

    private final boolean signup;
    private final String providerType;

    public ContinueResultHolder(boolean signup, String providerType) {
        this.signup = signup;
        this.providerType = providerType;
    }

    public boolean isSignup() {
        return signup;
    }

    public String getProviderType() {
        return providerType;
    }
}
