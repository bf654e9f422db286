/*
 * Supplies the static setter that a Dagger component can call to place a MeToolbarPresenter into
 * the fragment's presenterMe field.
 */
package com.zalviren.carbon.view.home.pages.me;

import dagger.MembersInjector;

public final class MeToolbarFragment_MembersInjector implements MembersInjector<MeToolbarFragment> {
  @Override
  public void injectMembers(MeToolbarFragment instance) {
  }

  public static void injectPresenterMe(final MeToolbarFragment me, final MeToolbarPresenter presenter) {
    me.presenterMe = presenter;
  }
}
