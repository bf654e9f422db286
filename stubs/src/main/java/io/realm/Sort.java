// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// sort order of queries and results.
package io.realm;

public enum Sort {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean value;

    Sort(boolean value) {
        this.value = value;
    }

    /** True for ascending. */
    public boolean getValue() {
        return value;
    }
}
