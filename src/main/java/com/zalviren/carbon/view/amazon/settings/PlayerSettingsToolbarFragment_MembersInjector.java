package com.zalviren.carbon.view.amazon.settings;

import dagger.MembersInjector;

public final class PlayerSettingsToolbarFragment_MembersInjector
    implements MembersInjector<PlayerSettingsToolbarFragment> {
  /**
   * Stores the presenter in the fragment's field as given, without a null check.
   */
  public static void injectPresenter(PlayerSettingsToolbarFragment instance,
      PlayerSettingsToolbarPresenter presenter) {
    instance.presenter = presenter;
  }
}
