package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

/**
 * Two independent setters. Each writes a field directly, so neither field can be private.
 */
public final class ConversationDetailFragment_MembersInjector implements MembersInjector<ConversationDetailFragment>
{

    public static void injectPresenter(final ConversationDetailFragment instance, final ConversationDetailPresenter presenter)
    {
        instance.presenterConversationDetail = presenter;
    }

    public static void injectTelemetryListener(final ConversationDetailFragment instance, final CarbonTelemetryListener telemetryListener)
    {
        instance.telemetry = telemetryListener;
    }
}
