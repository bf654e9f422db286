// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// case sensitivity of string conditions.
package io.realm;

public enum Case {
    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean value;

    Case(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
