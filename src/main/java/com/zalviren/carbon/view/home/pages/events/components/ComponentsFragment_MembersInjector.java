/*
 * Supplies ComponentsFragment with its presenter: injectMembers takes one instance from the
 * provider and stores it through injectPresenter.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComponentsFragment_MembersInjector implements MembersInjector<ComponentsFragment> {
  private final Provider<ComponentsPresenter> presenterProvider;

  public ComponentsFragment_MembersInjector(Provider<ComponentsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ComponentsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ComponentsFragment instance,
      ComponentsPresenter presenter) {
    // The presenter is stored in presenter23, which createPresenter returns.
    instance.presenter23 = presenter;
  }
}
