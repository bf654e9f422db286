package com.zalviren.carbon.view.home.pages.shake;

import com.drarerex.frame.provider.manager.FrameActivityManager;

import dagger.MembersInjector;

/**
 * Static setters used to fill a ShakeFragment's fields one at a time, so those fields cannot be
 * private.
 */
public final class ShakeFragment_MembersInjector implements MembersInjector<ShakeFragment> {
  public static void injectPresenterShake(ShakeFragment instance, ShakePresenter presenterShake) {
    instance.presenterShake = presenterShake;
  }

  public static void injectFrameActivityManager(ShakeFragment instance,
      FrameActivityManager frameActivityManager) {
    instance.frameActivityManager = frameActivityManager;
  }
}
