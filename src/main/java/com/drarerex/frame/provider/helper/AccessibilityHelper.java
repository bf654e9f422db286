package com.drarerex.frame.provider.helper;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarerex.frame.core.FrameApp;

/**
 * Accessibility support of screens: spoken titles and which screen's views the accessibility
 * services may reach.
 */
public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    /**
     * @return true when an accessibility service (such as a screen reader) is on
     */
    public static boolean isAccessibilityEnabled() {
        Context context = FrameApp.getContext();
        if (context == null) return false;
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /**
     * Gives the toolbar the title as its description and, with a service on, announces it from
     * the root view.
     */
    public static void setAccessibilityTitle(Toolbar toolbar, String title, View rootView) {
        if (toolbar == null) return;
        toolbar.setContentDescription(title);
        if (rootView != null && isAccessibilityEnabled() && title != null) {
            rootView.announceForAccessibility(title);
        }
    }

    /**
     * Makes the fragment's views reachable (or hides them and their children) for accessibility
     * services.
     */
    public static void setup(Fragment fragment, boolean important) {
        View view = fragment != null ? fragment.getView() : null;
        if (view != null) {
            view.setImportantForAccessibility(important
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }
}
