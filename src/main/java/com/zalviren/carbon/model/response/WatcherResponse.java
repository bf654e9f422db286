package com.zalviren.carbon.model.response;

/**
 * How many people watch a stream, as counted when the user started watching it.
 */
public class WatcherResponse {

    private final int watcherCount;

    public WatcherResponse(int watcherCount) {
        this.watcherCount = watcherCount;
    }

    public int getWatcherCount() {
        return watcherCount;
    }
}
