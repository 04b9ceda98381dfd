package com.amazon.ceviche.pipelines.asap;

import com.amazon.ceviche.batching.AdHocBatcher;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.Transporter;
import com.amazon.p11.spy.metrics.Metrics;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AsapWorkerFactory instances for Dagger from four providers, one per constructor argument.
 * Each get() call asks every provider for its current value and returns a new factory, so whether
 * the collaborators are shared depends on how each provider is scoped.
 */
public final class AsapWorkerFactory_Factory implements Factory<AsapWorkerFactory> {
  private final Provider<Transporter> transporterProvider;

  private final Provider<AdHocBatcher> batcherProvider;

  private final Provider<Metrics> metricsProvider;

  private final Provider<Clock> clockProvider;

  public AsapWorkerFactory_Factory(Provider<Transporter> transporterProvider,
      Provider<AdHocBatcher> batcherProvider, Provider<Metrics> metricsProvider,
      Provider<Clock> clockProvider) {
    this.transporterProvider = transporterProvider;
    this.batcherProvider = batcherProvider;
    this.metricsProvider = metricsProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public AsapWorkerFactory get() {
    // Providers are read in constructor order (transporter, batcher, metrics, clock), and nothing
    // is cached here, so each call builds a fresh factory.
    return new AsapWorkerFactory(transporterProvider.get(), batcherProvider.get(), metricsProvider.get(), clockProvider.get());
  }

  /**
   * Static equivalent of the constructor that returns the result typed as the Factory interface.
   */
  public static Factory<AsapWorkerFactory> create(Provider<Transporter> transporterProvider,
      Provider<AdHocBatcher> batcherProvider, Provider<Metrics> metricsProvider,
      Provider<Clock> clockProvider) {
    return new AsapWorkerFactory_Factory(transporterProvider, batcherProvider, metricsProvider, clockProvider);
  }
}
