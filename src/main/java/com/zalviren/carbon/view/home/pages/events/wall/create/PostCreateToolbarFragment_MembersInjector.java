/*
 * Sets the presenter field of a PostCreateToolbarFragment from a Dagger provider. injectMembers
 * asks the provider once per call, while injectPresenter lets a caller supply the presenter
 * directly.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PostCreateToolbarFragment_MembersInjector
    implements MembersInjector<PostCreateToolbarFragment> {
  private final Provider<PostCreateToolbarPresenter> presenterProvider;

  public PostCreateToolbarFragment_MembersInjector(
      final Provider<PostCreateToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(final PostCreateToolbarFragment instance) {
    // Whatever instance the provider returns is stored as is.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      final PostCreateToolbarFragment instance, final PostCreateToolbarPresenter presenter) {
    instance.presenterPostCreate = presenter;
  }
}
