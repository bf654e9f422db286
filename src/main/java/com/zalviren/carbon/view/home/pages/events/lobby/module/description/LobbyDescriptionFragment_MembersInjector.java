/*
 * Sets a LobbyDescriptionFragment's descriptionPresenter field from outside the fragment. Calling
 * injectMembers throws UnsupportedOperationException, so callers must set the presenter through
 * the static method.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.description;

import dagger.MembersInjector;

public final class LobbyDescriptionFragment_MembersInjector implements MembersInjector<LobbyDescriptionFragment> {
  @Override
  public void injectMembers(LobbyDescriptionFragment instance) {
    // Injection goes through the static injector below.
    throw new UnsupportedOperationException();
  }

  /**
   * Assigns the field directly with no null check, so a null presenter is stored as given.
   */
  public static void injectPresenter(LobbyDescriptionFragment instance,
      LobbyDescriptionPresenter presenter) {
    instance.descriptionPresenter = presenter;
  }
}
