/*
 * Dagger factory for CevicheWorkerFactoryHelper that holds one provider per constructor argument
 * and, on each get, asks all three for a value and passes them to a new helper. The static create
 * method wraps the three providers into a factory.
 */
package com.amazon.ceviche.commonwork;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.pipelines.asap.AsapWorkerFactory;
import com.amazon.ceviche.storage.EventDbResetFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CevicheWorkerFactoryHelper_Factory implements Factory<CevicheWorkerFactoryHelper> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<AsapWorkerFactory> asapWorkerFactoryProvider;

  private final Provider<EventDbResetFactory> eventDbResetFactoryProvider;

  public CevicheWorkerFactoryHelper_Factory(Provider<Configuration> configurationProvider,
      Provider<AsapWorkerFactory> asapWorkerFactoryProvider,
      Provider<EventDbResetFactory> eventDbResetFactoryProvider) {
    this.configurationProvider = configurationProvider;
    this.asapWorkerFactoryProvider = asapWorkerFactoryProvider;
    this.eventDbResetFactoryProvider = eventDbResetFactoryProvider;
  }

  @Override
  public CevicheWorkerFactoryHelper get() {
    // Arguments are resolved in constructor order: configuration, then AsapWorkerFactory, then
    // EventDbResetFactory. Whether each provider returns a shared or a fresh instance is decided
    // by that provider, not here.
    return new CevicheWorkerFactoryHelper(configurationProvider.get(), asapWorkerFactoryProvider.get(), eventDbResetFactoryProvider.get());
  }

  public static Factory<CevicheWorkerFactoryHelper> create(
      Provider<Configuration> configurationProvider,
      Provider<AsapWorkerFactory> asapWorkerFactoryProvider,
      Provider<EventDbResetFactory> eventDbResetFactoryProvider) {
    return new CevicheWorkerFactoryHelper_Factory(configurationProvider, asapWorkerFactoryProvider, eventDbResetFactoryProvider);
  }
}
