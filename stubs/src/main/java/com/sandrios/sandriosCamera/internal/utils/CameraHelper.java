// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.utils;

import android.media.CamcorderProfile;

/**
 * d(quality, cameraId) gives the camcorder profile of a quality, or null without camera;
 * a(profile, maxFileSize) the video length in seconds that fits the file size.
 */
public final class CameraHelper {

    private CameraHelper() {
    }

    public static CamcorderProfile d(int quality, int cameraId) {
        int profileQuality;
        switch (quality) {
            case 11:
                profileQuality = CamcorderProfile.QUALITY_HIGH;
                break;
            case 12:
                profileQuality = CamcorderProfile.QUALITY_480P;
                break;
            default:
                profileQuality = CamcorderProfile.QUALITY_LOW;
                break;
        }
        try {
            return CamcorderProfile.get(cameraId, profileQuality);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static double a(CamcorderProfile profile, long maxFileSize) {
        if (profile == null) return 0;
        long bitsPerSecond = (long) profile.videoBitRate + profile.audioBitRate;
        if (bitsPerSecond <= 0) return 0;
        return maxFileSize * 8.0 / bitsPerSecond;
    }
}
