/*
 * Gives a CommentListFragment its telemetry listener and its comment list presenter. injectMembers
 * draws one value from each stored provider and passes it to the matching static helper, which
 * assigns the field.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills telemetry and presenterCommentList by direct assignment, so both fields must stay
 * non-private.
 */
public final class CommentListFragment_MembersInjector implements MembersInjector<CommentListFragment> {
  private final Provider<CarbonTelemetryListener> telemetryProvider;
  private final Provider<CommentListPresenter> presenterProvider;

  public CommentListFragment_MembersInjector(Provider<CarbonTelemetryListener> telemetryProvider, Provider<CommentListPresenter> presenterProvider) {
    this.telemetryProvider = telemetryProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CommentListFragment instance) {
    // Each call invokes both providers, so injecting the same fragment twice replaces both fields
    // with whatever the providers return at that moment.
    injectTelemetry(instance, telemetryProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectTelemetry(CommentListFragment instance,
      CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectPresenter(CommentListFragment instance,
      CommentListPresenter presenter) {
    instance.presenterCommentList = presenter;
  }
}
