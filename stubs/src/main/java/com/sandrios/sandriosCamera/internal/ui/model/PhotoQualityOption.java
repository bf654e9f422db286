// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.ui.model;

import androidx.annotation.NonNull;

import com.sandrios.sandriosCamera.internal.utils.Size;

/**
 * A photo quality choice, shown as its text.
 */
public class PhotoQualityOption implements CharSequence {
    private final int quality;
    private final String title;

    public PhotoQualityOption(int quality, Size size) {
        this.quality = quality;
        this.title = size != null ? size.toString() : String.valueOf(quality);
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
