/*
 * Puts a PlayerSettingsToolbarPresenter into the presenterPlayerSettings field of a
 * PlayerSettingsToolbarFragment. injectMembers takes one value from the stored provider on each
 * call and passes it to the static injectPresenter, which can also be called alone to set the
 * field directly.
 */
package com.zalviren.carbon.view.amazon.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerSettingsToolbarFragment_MembersInjector
    implements MembersInjector<PlayerSettingsToolbarFragment> {
  private final Provider<PlayerSettingsToolbarPresenter> presenterProvider;

  public PlayerSettingsToolbarFragment_MembersInjector(Provider<PlayerSettingsToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Takes one value from each provider and writes it into its field.
   */
  @Override
  public void injectMembers(PlayerSettingsToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PlayerSettingsToolbarFragment instance,
      PlayerSettingsToolbarPresenter presenter) {
    instance.presenterPlayerSettings = presenter;
  }
}
