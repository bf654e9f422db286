/*
 * Static helpers for an activity's window: toggling keep-screen-on, reading the screen width,
 * testing whether two views overlap on screen, and switching fullscreen. Display and metrics
 * lookups all start from the current activity held by FrameActivityManager, so getScreenWidth
 * needs one to be present. On API 30 and up they read the activity's own display and resources;
 * below that they read the default display of its WindowManager.
 */
package com.drarerex.frame.provider.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.drarerex.frame.provider.manager.FrameActivityManager;

public class WindowHelper {
    
    private WindowHelper() {
    }
    
    /**
     * A null activity or a null window makes this do nothing; otherwise FLAG_KEEP_SCREEN_ON is
     * added or cleared.
     */
    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (keepScreenOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }
    
    public static void keepScreenOn(Activity activity) {
        setKeepScreenOn(activity, true);
    }
    
    public static Activity getCurrentActivity() {
        return FrameActivityManager.getInstance().getCurrentActivity();
    }
    
    /**
     * Activity.getDisplay exists only from API 30, so older versions fall back to
     * WindowManager.getDefaultDisplay.
     */
    private static Display getDisplay2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return WindowHelper.getCurrentActivity()
                    .getDisplay();
        } else {
            return WindowHelper.getWindowManager2()
                    .getDefaultDisplay();
        }
    }
    
    /**
     * Before API 30 the metrics are copied into a new DisplayMetrics from the default display
     * rather than taken from resources.
     */
    private static DisplayMetrics getDisplayMetrics2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return WindowHelper.getCurrentActivity()
                    .getResources()
                    .getDisplayMetrics();
        } else {
            Display display = WindowHelper.getDisplay2();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            return displayMetrics;
        }
    }
    
    private static WindowManager getWindowManager2() {
        return WindowHelper.getCurrentActivity()
                .getWindowManager();
    }
    
    public static int getScreenWidth() {
        return WindowHelper.getDisplayMetrics2().widthPixels;
    }
    
    /**
     * Compares the on-screen visible rectangles of both views; a null view, or a view with no
     * visible area, counts as not overlapping.
     */
    public static boolean isOverlapping(View view, View otherView) {
        if (view == null || otherView == null) {
            return false;
        }
        
        Rect otherRect = new Rect();
        if (otherView.getGlobalVisibleRect(otherRect)) {
            Rect viewRect = new Rect();
            if (view.getGlobalVisibleRect(viewRect)) {
                // Rect.intersect returns true when the rectangles share area, and it also shrinks
                // viewRect to that shared area, which is then discarded.
                return viewRect.intersect(otherRect);
            }
        }
        
        return false;
    }
    
    /**
     * A null window is ignored. Below API 30 exactly one of FLAG_FULLSCREEN and
     * FLAG_FORCE_NOT_FULLSCREEN is left set. From API 30 the system bars are hidden or shown
     * through the decor view's WindowInsetsController.
     */
    public static void setFullScreen(Window window, boolean isFullscreen) {
        if (window != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (isFullscreen) {
                    // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it has to be cleared
                    // for fullscreen to take effect.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            } else {
                View decorView = window.getDecorView();
                WindowInsetsController windowInsetsController = decorView.getWindowInsetsController();
                if (isFullscreen) {
                    windowInsetsController.hide(WindowInsets.Type.systemBars());
                } else {
                    windowInsetsController.show(WindowInsets.Type.systemBars());
                }
            }
        }
    }
}
