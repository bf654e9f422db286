// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// handle of a transaction running in the background (Realm.executeTransactionAsync).
package io.realm;

import java.util.concurrent.Future;

public class RealmAsyncTask {

    private final Future<?> future;
    private volatile boolean cancelled;

    RealmAsyncTask(Future<?> future) {
        this.future = future;
    }

    /** Stops the transaction if it has not started; its callbacks are not called any more. */
    public void cancel() {
        cancelled = true;
        future.cancel(false);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
