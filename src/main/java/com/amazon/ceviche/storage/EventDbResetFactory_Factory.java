/*
 * Dagger provider for EventDbResetFactory. Each get() pulls a Metrics and a Clock from its
 * providers and builds a new factory, so no instance is cached here.
 */
package com.amazon.ceviche.storage;

import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.metrics.Metrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDbResetFactory_Factory implements Factory<EventDbResetFactory> {
  private final Provider<Metrics> metricsProvider;

  private final Provider<Clock> clockProvider;

  public EventDbResetFactory_Factory(Provider<Metrics> metricsProvider,
      Provider<Clock> clockProvider) {
    this.metricsProvider = metricsProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public EventDbResetFactory get() {
    return new EventDbResetFactory(metricsProvider.get(), clockProvider.get());
  }

  /**
   * Static entry point that wraps the two providers; nothing is resolved until get() is called.
   */
  public static Factory<EventDbResetFactory> create(Provider<Metrics> metricsProvider,
      Provider<Clock> clockProvider) {
    return new EventDbResetFactory_Factory(metricsProvider, clockProvider);
  }
}
