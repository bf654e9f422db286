package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

/**
 * Fills telemetry and presenterCommentList by direct assignment, so both fields must stay
 * non-private.
 */
public final class CommentListFragment_MembersInjector implements MembersInjector<CommentListFragment> {
  public static void injectTelemetry(CommentListFragment instance,
      CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectPresenter(CommentListFragment instance,
      CommentListPresenter presenter) {
    instance.presenterCommentList = presenter;
  }
}
