/*
 * Supplies a BaseSessionListFragment with its telemetry listener. injectMembers asks the provider
 * for a listener and passes it to the static helper, which writes it straight into the fragment's
 * telemetry field. The three type parameters only repeat the fragment's own generic bounds, so one
 * injector class fits any adapter, view and presenter types those bounds allow.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSessionListFragment_MembersInjector<SessionAdapterType extends SessionAdapter, BaseSessionListViewType extends BaseSessionListView, BaseSessionListPresenterType extends BaseSessionListPresenter<BaseSessionListViewType>> implements MembersInjector<BaseSessionListFragment<SessionAdapterType, BaseSessionListViewType, BaseSessionListPresenterType>> {
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public BaseSessionListFragment_MembersInjector(Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(BaseSessionListFragment<SessionAdapterType, BaseSessionListViewType, BaseSessionListPresenterType> instance) {
    // The provider is asked anew on every call, so whether repeated injections share one listener
    // depends on how that provider is scoped.
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static <SessionAdapterType extends SessionAdapter, BaseSessionListViewType extends BaseSessionListView, BaseSessionListPresenterType extends BaseSessionListPresenter<BaseSessionListViewType>> void injectTelemetryListener(
      BaseSessionListFragment<SessionAdapterType, BaseSessionListViewType, BaseSessionListPresenterType> instance,
      CarbonTelemetryListener telemetryListener) {
    // Direct assignment from another class means the telemetry field must keep at least package
    // visibility.
    instance.telemetry = telemetryListener;
  }
}
