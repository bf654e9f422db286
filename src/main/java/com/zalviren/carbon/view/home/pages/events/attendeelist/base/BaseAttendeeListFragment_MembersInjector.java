/*
 * Dagger MembersInjector that fills the fragment's injected telemetryListener field. injectMembers
 * asks the stored provider for an instance on each call and passes it to the static
 * injectTelemetryListener, which assigns the field directly. That direct assignment is why the
 * field must not be private. Whether repeated calls receive the same listener depends on how the
 * provider is scoped.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseAttendeeListFragment_MembersInjector<AttendeeType extends AttendeeItem, AttendeeAdapterType extends BaseAttendeeAdapter<AttendeeType>, AttendeeListViewType extends BaseAttendeeListView<AttendeeType>, AttendeeListPresenterType extends BaseAttendeeListPresenter<AttendeeType, AttendeeListViewType>> implements MembersInjector<BaseAttendeeListFragment<AttendeeType, AttendeeAdapterType, AttendeeListViewType, AttendeeListPresenterType>> {
  /**
   * Queried once per injectMembers call, never at construction.
   */
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public BaseAttendeeListFragment_MembersInjector(Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(BaseAttendeeListFragment<AttendeeType, AttendeeAdapterType, AttendeeListViewType, AttendeeListPresenterType> instance) {
    BaseAttendeeListFragment_MembersInjector.injectTelemetryListener(instance, telemetryListenerProvider.get());
  }

  public static <AttendeeType extends AttendeeItem, AttendeeAdapterType extends BaseAttendeeAdapter<AttendeeType>, AttendeeListViewType extends BaseAttendeeListView<AttendeeType>, AttendeeListPresenterType extends BaseAttendeeListPresenter<AttendeeType, AttendeeListViewType>> void injectTelemetryListener(
      BaseAttendeeListFragment<AttendeeType, AttendeeAdapterType, AttendeeListViewType, AttendeeListPresenterType> instance,
      CarbonTelemetryListener telemetryListener) {
    // Being static, this can set the field without an injector instance.
    instance.telemetryListener = telemetryListener;
  }
}
