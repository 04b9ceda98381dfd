/*
 * Builds AdsBucketNonVisibilityEventsBatcher instances for Dagger from ten Providers, one for each
 * constructor argument. The constructor only stores the providers. Each get call asks every
 * provider for a value, in constructor order, and passes them to a new batcher, so two get calls
 * return two distinct batchers. create is a static route to the same constructor and returns the
 * result typed as a Factory.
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

public final class AdsBucketNonVisibilityEventsBatcher_Factory implements Factory<AdsBucketNonVisibilityEventsBatcher> {
  /**
   * Providers are held instead of values, so each get asks for its dependencies at the moment a
   * batcher is built.
   */
  private final Provider<Configuration> configurationProvider;

  private final Provider<AdConfiguration> adConfigurationProvider;

  private final Provider<EventSerializer> serializerProvider;

  private final Provider<BatchFactory> batchFactoryProvider;

  private final Provider<BatchFileWriter> writerProvider;

  private final Provider<AdEventTracer> tracerProvider;

  private final Provider<EventTracer> eventTracerProvider;

  private final Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider;

  private final Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider;

  private final Provider<AdsRemoveUnusedKeys> removeUnusedKeysProvider;

  /**
   * Each parameter feeds exactly one batcher constructor argument, and none is used until get
   * runs.
   */
  public AdsBucketNonVisibilityEventsBatcher_Factory(Provider<Configuration> configurationProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<EventSerializer> serializerProvider, Provider<BatchFactory> batchFactoryProvider,
      Provider<BatchFileWriter> writerProvider, Provider<AdEventTracer> tracerProvider,
      Provider<EventTracer> eventTracerProvider,
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider,
      Provider<AdsRemoveUnusedKeys> removeUnusedKeysProvider) {
    this.configurationProvider = configurationProvider;
    this.adConfigurationProvider = adConfigurationProvider;
    this.serializerProvider = serializerProvider;
    this.batchFactoryProvider = batchFactoryProvider;
    this.writerProvider = writerProvider;
    this.tracerProvider = tracerProvider;
    this.eventTracerProvider = eventTracerProvider;
    this.blackbirdDeviceAttributesProvider = blackbirdDeviceAttributesProvider;
    this.blackbirdMessengerServiceProvider = blackbirdMessengerServiceProvider;
    this.removeUnusedKeysProvider = removeUnusedKeysProvider;
  }

  @Override
  public AdsBucketNonVisibilityEventsBatcher get() {
    // Whether two batchers share a writer, tracer or any other dependency depends on what each
    // Provider returns, not on this factory.
    return new AdsBucketNonVisibilityEventsBatcher(configurationProvider.get(), adConfigurationProvider.get(), serializerProvider.get(), batchFactoryProvider.get(), writerProvider.get(), tracerProvider.get(), eventTracerProvider.get(), blackbirdDeviceAttributesProvider.get(), blackbirdMessengerServiceProvider.get(), removeUnusedKeysProvider.get());
  }

  /**
   * Takes the same ten providers as the constructor and wraps them in a new factory.
   */
  public static Factory<AdsBucketNonVisibilityEventsBatcher> create(
      Provider<Configuration> configurationProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<EventSerializer> serializerProvider, Provider<BatchFactory> batchFactoryProvider,
      Provider<BatchFileWriter> writerProvider, Provider<AdEventTracer> tracerProvider,
      Provider<EventTracer> eventTracerProvider,
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider,
      Provider<AdsRemoveUnusedKeys> removeUnusedKeysProvider) {
    return new AdsBucketNonVisibilityEventsBatcher_Factory(configurationProvider, adConfigurationProvider, serializerProvider, batchFactoryProvider, writerProvider, tracerProvider, eventTracerProvider, blackbirdDeviceAttributesProvider, blackbirdMessengerServiceProvider, removeUnusedKeysProvider);
  }
}
