/*
 * Creates AdsBucketBatcher instances from ten Providers covering general and ad configuration,
 * serialization, batch building and file writing, device attributes, messaging, tracing and key
 * removal. The providers are stored at construction without being called. Each get call resolves
 * all of them eagerly and passes the values straight into the AdsBucketBatcher constructor, so
 * every call builds a new batcher from whatever instances the providers return at that moment.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.blackbird.BlackbirdDeviceAttributes;
import com.amazon.ceviche.blackbird.BlackbirdMessengerService;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.tracer.AdEventTracer;
import com.amazon.ceviche.tracer.EventTracer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsBucketBatcher_Factory implements Factory<AdsBucketBatcher> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<AdConfiguration> adConfigurationProvider;

  private final Provider<EventSerializer> serializerProvider;

  private final Provider<BatchFactory> batchFactoryProvider;

  private final Provider<BatchFileWriter> batchFileWriterProvider;

  private final Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider;

  private final Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider;

  /**
   * Supplies the ad-specific AdEventTracer, while eventTracerProvider supplies the general
   * EventTracer; the batcher receives both.
   */
  private final Provider<AdEventTracer> tracerProvider;

  private final Provider<EventTracer> eventTracerProvider;

  private final Provider<AdsRemoveUnusedKeys> removeUnusedKeysProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public AdsBucketBatcher_Factory(
      Provider<Configuration> configurationProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<EventSerializer> serializerProvider,
      Provider<BatchFactory> batchFactoryProvider,
      Provider<BatchFileWriter> batchFileWriterProvider,
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider,
      Provider<AdEventTracer> tracerProvider,
      Provider<EventTracer> eventTracerProvider,
      Provider<AdsRemoveUnusedKeys> removeUnusedKeysProvider) {
    this.configurationProvider = configurationProvider;
    this.adConfigurationProvider = adConfigurationProvider;
    this.serializerProvider = serializerProvider;
    this.batchFactoryProvider = batchFactoryProvider;
    this.batchFileWriterProvider = batchFileWriterProvider;
    this.blackbirdDeviceAttributesProvider = blackbirdDeviceAttributesProvider;
    this.blackbirdMessengerServiceProvider = blackbirdMessengerServiceProvider;
    this.tracerProvider = tracerProvider;
    this.eventTracerProvider = eventTracerProvider;
    this.removeUnusedKeysProvider = removeUnusedKeysProvider;
  }

  /**
   * No provider is wrapped in Lazy here, so any provider whose get throws makes this call fail
   * before a batcher exists, and expensive dependencies are built even if the batcher never uses
   * them.
   */
  @Override
  public AdsBucketBatcher get() {
    return new AdsBucketBatcher(
        configurationProvider.get(),
        adConfigurationProvider.get(),
        serializerProvider.get(),
        batchFactoryProvider.get(),
        batchFileWriterProvider.get(),
        batchFileWriterProvider.get(),
        blackbirdDeviceAttributesProvider.get(),
        blackbirdMessengerServiceProvider.get(),
        tracerProvider.get(),
        eventTracerProvider.get(),
        removeUnusedKeysProvider.get());
  }

  /**
   * Static form of the constructor, taking the providers in the same order and returning the
   * result typed as a Dagger Factory.
   */
  public static Factory<AdsBucketBatcher> create(
      Provider<Configuration> configurationProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<EventSerializer> serializerProvider,
      Provider<BatchFactory> batchFactoryProvider,
      Provider<BatchFileWriter> batchFileWriterProvider,
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider,
      Provider<AdEventTracer> tracerProvider,
      Provider<EventTracer> eventTracerProvider,
      Provider<AdsRemoveUnusedKeys> removeUnusedKeysProvider) {
    return new AdsBucketBatcher_Factory(
        configurationProvider,
        adConfigurationProvider,
        serializerProvider,
        batchFactoryProvider,
        batchFileWriterProvider,
        blackbirdDeviceAttributesProvider,
        blackbirdMessengerServiceProvider,
        tracerProvider,
        eventTracerProvider,
        removeUnusedKeysProvider);
  }
}
