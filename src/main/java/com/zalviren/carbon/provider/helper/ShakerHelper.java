package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.helper.ResourceHelper;

/**
 * Settings of the shake feature.
 */
public final class ShakerHelper {

    private ShakerHelper() {
    }

    /**
     * Whether the shake screen follows the location continuously (true) or reads it once per
     * shake (false).
     */
    public static boolean isContinuousMode() {
        return ResourceHelper.getBoolean(R.bool.shake_continuous_location);
    }
}
