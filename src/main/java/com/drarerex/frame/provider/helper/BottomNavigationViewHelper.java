package com.drarerex.frame.provider.helper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Applies the frame's look to a bottom navigation: labels always shown and items not shifting.
 */
public final class BottomNavigationViewHelper {

    private BottomNavigationViewHelper() {
    }

    public static void applyStyle(BottomNavigationView view) {
        if (view == null) return;
        view.setLabelVisibilityMode(com.google.android.material.navigation.NavigationBarView.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
