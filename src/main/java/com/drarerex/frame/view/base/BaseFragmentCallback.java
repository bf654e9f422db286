package com.drarerex.frame.view.base;

/**
 * Hooks a fragment exposes to its host: refresh, back handling, layout and menu visibility.
 */
public interface BaseFragmentCallback {
    void refreshContent();
    boolean onBackPressed();
    int getLayoutResId();
    void setMenuVisibility(final boolean visible);
}
