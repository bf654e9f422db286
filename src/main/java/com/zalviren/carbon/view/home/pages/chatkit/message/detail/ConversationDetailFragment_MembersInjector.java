/*
 * Injects a ConversationDetailFragment's two dependencies, a presenter and a telemetry listener.
 * injectMembers takes one object from each Dagger Provider and hands it to the matching static
 * setter, which writes the fragment field directly.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationDetailFragment_MembersInjector implements MembersInjector<ConversationDetailFragment>
{

  private final Provider<ConversationDetailPresenter> presenterProvider;
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;
  public ConversationDetailFragment_MembersInjector(Provider<ConversationDetailPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  @Override
  public void injectMembers(ConversationDetailFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
    // Telemetry is set after the presenter; each setter touches only its own field.
    injectTelemetryListener(instance, telemetryListenerProvider.get());
  }


    public static void injectPresenter(final ConversationDetailFragment instance, final ConversationDetailPresenter presenter)
    {
        instance.presenterConversationDetail = presenter;
    }

    /**
     * Static like injectPresenter, so either field can be set alone with an explicit value.
     */
    public static void injectTelemetryListener(final ConversationDetailFragment instance, final CarbonTelemetryListener telemetryListener)
    {
        instance.telemetry = telemetryListener;
    }
}
