package com.drarerex.frame.view.base;

/**
 * Hooks a fragment exposes to its host: refresh, back handling and menu visibility. The layout
 * hook is BaseFragment's own protected getLayoutResId().
 */
public interface BaseFragmentCallback {
    void refreshContent();
    boolean onBackPressed();
    void setMenuVisibility(final boolean visible);
}
