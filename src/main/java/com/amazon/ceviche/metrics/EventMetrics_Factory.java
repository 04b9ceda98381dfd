/*
 * Builds a new EventMetrics on each get() from the Configuration and Metrics providers, resolving
 * both every time.
 */
package com.amazon.ceviche.metrics;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.p11.spy.metrics.Metrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventMetrics_Factory implements Factory<EventMetrics> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<Metrics> metricsProvider;

  public EventMetrics_Factory(Provider<Configuration> configurationProvider,
      Provider<Metrics> metricsProvider) {
    this.configurationProvider = configurationProvider;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public EventMetrics get() {
    // The objects are fixed at construction, but the allow lists are read from the Configuration
    // again on each report call.
    return new EventMetrics(configurationProvider.get(), metricsProvider.get());
  }

  public static Factory<EventMetrics> create(Provider<Configuration> configurationProvider,
      Provider<Metrics> metricsProvider) {
    // Neither provider is called until get().
    return new EventMetrics_Factory(configurationProvider, metricsProvider);
  }
}
