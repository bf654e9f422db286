package com.zalviren.carbon.view.home.pages.shake.list;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

/**
 * Sets ShakerResultFragment's injected fields directly, so these fields must stay visible to this
 * package.
 */
public final class ShakerResultFragment_MembersInjector implements MembersInjector<ShakerResultFragment> {
  public static void injectOpenUriProvider(ShakerResultFragment instance,
      OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectPresenterShakerResult(ShakerResultFragment instance,
      ShakerResultPresenter presenterShakerResult) {
    instance.presenterShakerResult = presenterShakerResult;
  }
}
