/*
 * Dagger factory for AdEventTracer. Each get call asks both providers for a fresh value and
 * returns a new tracer built from them. create is a static shorthand that only wraps the
 * constructor, so holding the factory keeps no tracer alive between calls.
 */
package com.amazon.ceviche.tracer;

import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.metadata.AppMetadata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdEventTracer_Factory implements Factory<AdEventTracer> {
  private final Provider<AppMetadata> appMetadataProvider;

  private final Provider<EventSerializer> serializerProvider;

  public AdEventTracer_Factory(Provider<AppMetadata> appMetadataProvider,
      Provider<EventSerializer> serializerProvider) {
    this.appMetadataProvider = appMetadataProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public AdEventTracer get() {
    return new AdEventTracer(appMetadataProvider.get(), serializerProvider.get());
  }

  public static Factory<AdEventTracer> create(Provider<AppMetadata> appMetadataProvider,
      Provider<EventSerializer> serializerProvider) {
    return new AdEventTracer_Factory(appMetadataProvider, serializerProvider);
  }
}
