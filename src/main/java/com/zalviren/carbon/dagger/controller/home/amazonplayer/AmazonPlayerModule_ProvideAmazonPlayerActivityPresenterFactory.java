/*
 * Wraps one AmazonPlayerModule provider method so the dependency graph can build an
 * AmazonPlayerActivityPresenter on demand. The constructor stores the module and three upstream
 * providers. Each get() pulls a FirestoreInteractor, an EventInteractor and a
 * CarbonTelemetryListener from those providers and hands all three to the module. A null result is
 * rejected. Nothing is cached here, so every get() runs the module method again.
 */
package com.zalviren.carbon.dagger.controller.home.amazonplayer;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivityPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory implements Provider {
  private final AmazonPlayerModule instance;
  private final Provider<FirestoreInteractor> firestoreInteractorProvider;
  private final Provider<EventInteractor> eventInteractorProvider;
  private final Provider<CarbonTelemetryListener> carbonTelemetryListenerProvider;

  public AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory(AmazonPlayerModule instance, Provider<FirestoreInteractor> firestoreInteractorProvider, Provider<EventInteractor> eventInteractorProvider, Provider<CarbonTelemetryListener> carbonTelemetryListenerProvider) {
    this.instance = instance;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.eventInteractorProvider = eventInteractorProvider;
    this.carbonTelemetryListenerProvider = carbonTelemetryListenerProvider;
  }

  @Override
  public AmazonPlayerActivityPresenter get() {
    // Dependencies are fetched when get() is called, not at construction, so the scoping of the
    // upstream providers decides whether the presenter receives fresh or shared instances.
    return provideAmazonPlayerActivityPresenter(instance, firestoreInteractorProvider.get(), eventInteractorProvider.get(), carbonTelemetryListenerProvider.get());
  }

  public static AmazonPlayerActivityPresenter provideAmazonPlayerActivityPresenter(AmazonPlayerModule instance, FirestoreInteractor firestoreInteractor, EventInteractor eventInteractor, CarbonTelemetryListener carbonTelemetryListener) {
    // If the module returns null, this fails fast with a NullPointerException instead of letting
    // null reach the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAmazonPlayerActivityPresenter(firestoreInteractor, eventInteractor, carbonTelemetryListener));
  }

}
