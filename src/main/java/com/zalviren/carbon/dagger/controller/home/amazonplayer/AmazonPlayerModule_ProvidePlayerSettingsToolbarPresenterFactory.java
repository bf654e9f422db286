/*
 * Adapts AmazonPlayerModule.providePlayerSettingsToolbarPresenter to a Provider that has no
 * upstream dependencies: each get() calls the module method on the stored instance and passes the
 * result through a null check.
 */
package com.zalviren.carbon.dagger.controller.home.amazonplayer;

import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmazonPlayerModule_ProvidePlayerSettingsToolbarPresenterFactory implements Provider {
  private final AmazonPlayerModule instance;

  public AmazonPlayerModule_ProvidePlayerSettingsToolbarPresenterFactory(AmazonPlayerModule instance) {
    this.instance = instance;
  }

  @Override
  public PlayerSettingsToolbarPresenter get() {
    return providePlayerSettingsToolbarPresenter(instance);
  }

  public static PlayerSettingsToolbarPresenter providePlayerSettingsToolbarPresenter(AmazonPlayerModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePlayerSettingsToolbarPresenter());
  }

}
