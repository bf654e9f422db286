/*
 * Injects a URI-opening provider and a result presenter into a shaker result fragment. Each field
 * has its own provider, and injectMembers calls get() on both every time it runs. It writes
 * through the public static setters, which also let a caller assign a single field directly.
 */
package com.zalviren.carbon.view.home.pages.shake.list;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShakerResultFragment_MembersInjector implements MembersInjector<ShakerResultFragment> {
  private final Provider<OpenUriProvider> openUriProvider;
  private final Provider<ShakerResultPresenter> presenterShakerResultProvider;

  public ShakerResultFragment_MembersInjector(Provider<OpenUriProvider> openUriProvider, Provider<ShakerResultPresenter> presenterShakerResultProvider) {
    this.openUriProvider = openUriProvider;
    this.presenterShakerResultProvider = presenterShakerResultProvider;
  }

  /**
   * Takes one value from each provider and writes it into its field.
   */
  @Override
  public void injectMembers(ShakerResultFragment instance) {
    // The open-URI field is written before the presenter; neither setter reads the other field, so
    // order only fixes which get() runs first.
    injectOpenUriProvider(instance, openUriProvider.get());
    injectPresenterShakerResult(instance, presenterShakerResultProvider.get());
  }

  public static void injectOpenUriProvider(ShakerResultFragment instance,
      OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectPresenterShakerResult(ShakerResultFragment instance,
      ShakerResultPresenter presenterShakerResult) {
    instance.presenterShakerResult = presenterShakerResult;
  }
}
