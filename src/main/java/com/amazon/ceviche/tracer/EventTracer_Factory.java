/*
 * Dagger factory for EventTracer. Each get call asks both providers for a fresh value and returns
 * a new tracer built from them. create is a static shorthand that only wraps the constructor, so
 * holding the factory keeps no tracer alive between calls.
 */
package com.amazon.ceviche.tracer;

import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.metadata.AppMetadata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventTracer_Factory implements Factory<EventTracer> {
  private final Provider<AppMetadata> appMetadataProvider;

  private final Provider<EventSerializer> serializerProvider;

  public EventTracer_Factory(Provider<AppMetadata> appMetadataProvider,
      Provider<EventSerializer> serializerProvider) {
    this.appMetadataProvider = appMetadataProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public EventTracer get() {
    return new EventTracer(appMetadataProvider.get(), serializerProvider.get());
  }

  public static Factory<EventTracer> create(Provider<AppMetadata> appMetadataProvider,
      Provider<EventSerializer> serializerProvider) {
    return new EventTracer_Factory(appMetadataProvider, serializerProvider);
  }
}
