package com.drarerex.frame.view.activity.nest;

import com.drarerex.frame.view.activity.toolbar.BaseToolbarActivityPresenter;

/**
 * Presenter of {@link NestActivity}: announces readiness so the builder can hand over its fragment.
 */
public interface NestActivityPresenter extends BaseToolbarActivityPresenter<NestActivityView> {
}
