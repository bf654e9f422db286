package com.zalviren.carbon.view.home.pages.events.components;

import dagger.MembersInjector;

public final class ComponentsFragment_MembersInjector implements MembersInjector<ComponentsFragment> {
  public static void injectPresenter(ComponentsFragment instance,
      ComponentsPresenter presenter) {
    // Fills presenter23, which createPresenter returns as is.
    instance.presenter23 = presenter;
  }
}
