// Stand-in for the Segment Intercom integration (not served): a destination that keeps the
// Intercom-bound calls on the device (a bounded in-memory log, also written to logcat) instead of
// sending them to Intercom, which can't be reached here.
package com.segment.analytics.android.integrations.intercom;

import android.util.Log;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.IdentifyPayload;
import com.segment.analytics.integrations.Integration;
import com.segment.analytics.integrations.ScreenPayload;
import com.segment.analytics.integrations.TrackPayload;

import java.util.ArrayList;
import java.util.List;

public class IntercomIntegration extends Integration<Void> {

    private static final String KEY = "Intercom";
    private static final String TAG = "IntercomIntegration";
    private static final int MAX_LOGGED = 500;

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new IntercomIntegration();
        }

        @Override
        public String key() {
            return KEY;
        }
    };

    private final List<String> log = new ArrayList<>();

    private synchronized void record(String entry) {
        if (log.size() == MAX_LOGGED) log.remove(0);
        log.add(entry);
        Log.d(TAG, entry);
    }

    /**
     * The calls this destination received, oldest first.
     */
    public synchronized List<String> getRecorded() {
        return new ArrayList<>(log);
    }

    @Override
    public void identify(IdentifyPayload identify) {
        record("identify " + identify.userId());
    }

    @Override
    public void track(TrackPayload track) {
        record("track " + track.event() + " " + track.properties());
    }

    @Override
    public void screen(ScreenPayload screen) {
        record("screen " + screen.category() + "/" + screen.name());
    }

    @Override
    public synchronized void reset() {
        record("reset");
    }

    @Override
    public void flush() {
        record("flush");
    }
}
