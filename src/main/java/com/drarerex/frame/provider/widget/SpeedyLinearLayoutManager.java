/*
 * Replaces each smooth scroll with a LinearSmoothScroller whose speed comes from the
 * millisecondsPerInch given to the constructor. The layout is a LinearLayoutManager that is not
 * reversed.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose smooth scrolls run at the given speed: millisecondsPerInch is the
 * time to scroll one inch (the default scroller takes 25).
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    private final float millisecondsPerInch;

    public SpeedyLinearLayoutManager(Context context, int orientation, float millisecondsPerInch) {
        super(context, orientation, false);
        this.millisecondsPerInch = millisecondsPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel is milliseconds per inch divided by pixels per inch: 50
                // ms per inch at 400 dpi gives 0.125 ms per pixel, so a 1000px scroll is timed at
                // about 125 ms.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
