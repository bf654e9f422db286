/*
 * Fills a shake fragment's presenter and activity-manager fields, each from its own provider.
 * injectMembers calls get() once per provider on every call, so a repeated injection receives
 * whatever the providers return at that time. The public static setters assign one field directly,
 * for callers that already hold the value.
 */
package com.zalviren.carbon.view.home.pages.shake;

import com.drarerex.frame.provider.manager.FrameActivityManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShakeFragment_MembersInjector implements MembersInjector<ShakeFragment> {
  private final Provider<ShakePresenter> presenterShakeProvider;
  private final Provider<FrameActivityManager> frameActivityManagerProvider;

  public ShakeFragment_MembersInjector(Provider<ShakePresenter> presenterShakeProvider, Provider<FrameActivityManager> frameActivityManagerProvider) {
    this.presenterShakeProvider = presenterShakeProvider;
    this.frameActivityManagerProvider = frameActivityManagerProvider;
  }

  /**
   * Takes one value from each provider and writes it into its field.
   */
  @Override
  public void injectMembers(ShakeFragment instance) {
    // The presenter is set first, then the manager; the two setters are independent.
    injectPresenterShake(instance, presenterShakeProvider.get());
    injectFrameActivityManager(instance, frameActivityManagerProvider.get());
  }

  public static void injectPresenterShake(ShakeFragment instance, ShakePresenter presenterShake) {
    instance.presenterShake = presenterShake;
  }

  public static void injectFrameActivityManager(ShakeFragment instance,
      FrameActivityManager frameActivityManager) {
    instance.frameActivityManager = frameActivityManager;
  }
}
