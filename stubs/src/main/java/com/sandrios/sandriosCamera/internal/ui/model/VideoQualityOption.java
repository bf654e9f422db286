// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.ui.model;

import android.media.CamcorderProfile;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * A video quality choice with its frame size and the expected size (MB) or length (s), shown as
 * its text.
 */
public class VideoQualityOption implements CharSequence {
    private final int quality;
    private final String title;

    public VideoQualityOption(int quality, CamcorderProfile profile, double amount) {
        this.quality = quality;
        String frame = profile != null ? profile.videoFrameWidth + " x " + profile.videoFrameHeight : String.valueOf(quality);
        this.title = String.format(Locale.US, "%s (%.1f)", frame, amount);
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public int length() {
        return title.length();
    }

    @Override
    public char charAt(int index) {
        return title.charAt(index);
    }

    @NonNull
    @Override
    public CharSequence subSequence(int start, int end) {
        return title.subSequence(start, end);
    }

    @NonNull
    @Override
    public String toString() {
        return title;
    }
}
