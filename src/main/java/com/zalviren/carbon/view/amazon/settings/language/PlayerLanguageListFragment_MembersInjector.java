/*
 * Puts a PlayerLanguageListPresenter into the presenterLanguageList field of a
 * PlayerLanguageListFragment. injectMembers takes one value from the stored provider on each call
 * and passes it to the static injectPresenter, which can also be called alone to set the field
 * directly.
 */
package com.zalviren.carbon.view.amazon.settings.language;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerLanguageListFragment_MembersInjector implements MembersInjector<PlayerLanguageListFragment> {
  private final Provider<PlayerLanguageListPresenter> presenterProvider;

  public PlayerLanguageListFragment_MembersInjector(Provider<PlayerLanguageListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Takes one value from each provider and writes it into its field.
   */
  @Override
  public void injectMembers(PlayerLanguageListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PlayerLanguageListFragment instance,
      PlayerLanguageListPresenter presenterLanguageList) {
    instance.presenterLanguageList = presenterLanguageList;
  }
}
