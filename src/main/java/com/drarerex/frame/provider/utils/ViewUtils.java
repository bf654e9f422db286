package com.drarerex.frame.provider.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

/**
 * View visibility and size helpers, and colour brightness for picking readable text colours.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * VISIBLE when visible, GONE otherwise.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setViewSize(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Sizes the video view to the largest size with the video's aspect ratio that fits in the
     * container.
     */
    public static void fitVideoSize(View videoView, int videoWidth, int videoHeight, View container) {
        if (videoView == null || container == null || videoWidth <= 0 || videoHeight <= 0) return;
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        if (containerWidth <= 0 || containerHeight <= 0) return;
        float videoRatio = (float) videoWidth / videoHeight;
        float containerRatio = (float) containerWidth / containerHeight;
        int width;
        int height;
        if (videoRatio > containerRatio) {
            width = containerWidth;
            height = Math.round(containerWidth / videoRatio);
        } else {
            height = containerHeight;
            width = Math.round(containerHeight * videoRatio);
        }
        setViewSize(videoView, width, height);
    }

    /**
     * @return perceived brightness 0..255 (0.299 R + 0.587 G + 0.114 B)
     */
    public static float getBrightness(@ColorInt int color) {
        return 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
    }

    /**
     * @return relative luminance 0..1 as defined by WCAG
     */
    public static double calculateLum(@ColorInt int color) {
        return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color)) + 0.0722 * channel(Color.blue(color));
    }

    private static double channel(int value) {
        double c = value / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
