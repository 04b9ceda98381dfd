/*
 * Supplies UploadToCloudTracer instances to dependency injection. It stores a configuration
 * provider and a tracer provider, then calls both each time get() is invoked.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.tracer.EventTracer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadToCloudTracer_Factory implements Factory<UploadToCloudTracer> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<EventTracer> tracerProvider;

  public UploadToCloudTracer_Factory(Provider<Configuration> configurationProvider,
      Provider<EventTracer> tracerProvider) {
    this.configurationProvider = configurationProvider;
    this.tracerProvider = tracerProvider;
  }

  @Override
  public UploadToCloudTracer get() {
    // Each call constructs a new UploadToCloudTracer from the values the two providers return at
    // that moment.
    return new UploadToCloudTracer(configurationProvider.get(), tracerProvider.get());
  }

  public static Factory<UploadToCloudTracer> create(Provider<Configuration> configurationProvider,
      Provider<EventTracer> tracerProvider) {
    return new UploadToCloudTracer_Factory(configurationProvider, tracerProvider);
  }
}
