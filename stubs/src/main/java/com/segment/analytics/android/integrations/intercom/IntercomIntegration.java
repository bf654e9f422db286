// Stand-in for the Segment Intercom integration (not served): Intercom is a hosted service that can't
// be reached here, so this destination makes no integration, and Segment leaves it out.
package com.segment.analytics.android.integrations.intercom;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public final class IntercomIntegration {

    public static final Integration.Factory FACTORY = new Integration.Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return null;
        }

        @Override
        public String key() {
            return "Intercom";
        }
    };

    private IntercomIntegration() {
    }
}
