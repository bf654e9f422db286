package com.zalviren.carbon.view.amazon.settings.language;

import dagger.MembersInjector;

public final class PlayerLanguageListFragment_MembersInjector implements MembersInjector<PlayerLanguageListFragment> {
  /**
   * Writes the presenter into the fragment field as given, null included.
   */
  public static void injectPresenter(PlayerLanguageListFragment instance,
      PlayerLanguageListPresenter presenterLanguageList) {
    instance.presenterLanguageList = presenterLanguageList;
  }
}
