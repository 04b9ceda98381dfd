/*
 * Builds MerchBucketBatcher instances from nine Provider objects, one per constructor parameter.
 * get() asks every provider for a value at that moment and passes the values in the constructor's
 * parameter order, so each call returns a new batcher. Whether the dependencies inside are shared
 * between batchers depends on what the providers return. create is a static shortcut to the
 * constructor.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.blackbird.BlackbirdDeviceAttributes;
import com.amazon.ceviche.blackbird.BlackbirdMessengerService;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.tracer.AdEventTracer;
import com.amazon.ceviche.tracer.EventTracer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MerchBucketBatcher_Factory implements Factory<MerchBucketBatcher> {
  /**
   * One provider per MerchBucketBatcher constructor parameter; each is held unchanged for the
   * factory's lifetime and read only inside get().
   */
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
   * Stores the providers without calling them, so no dependency is built until get() runs.
   */
  public MerchBucketBatcher_Factory(Provider<AdConfiguration> adConfigurationProvider,
      Provider<EventSerializer> serializerProvider, Provider<BatchFactory> batchFactoryProvider,
      Provider<BatchFileWriter> writerProvider, Provider<AdEventTracer> tracerProvider,
      Provider<EventTracer> eventTracerProvider,
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider,
      Provider<AdsRemoveUnusedKeys> removeUnusedKeysProvider) {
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
  public MerchBucketBatcher get() {
    // Nothing is cached, so two get() calls build two separate batchers, each calling all nine
    // providers once.
    return new MerchBucketBatcher(adConfigurationProvider.get(), serializerProvider.get(), batchFactoryProvider.get(), writerProvider.get(), tracerProvider.get(), eventTracerProvider.get(), blackbirdDeviceAttributesProvider.get(), blackbirdMessengerServiceProvider.get(), removeUnusedKeysProvider.get());
  }

  /**
   * Returns the new factory typed only as Factory<MerchBucketBatcher>, with the providers passed
   * in the same order as the constructor takes them.
   */
  public static Factory<MerchBucketBatcher> create(
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<EventSerializer> serializerProvider, Provider<BatchFactory> batchFactoryProvider,
      Provider<BatchFileWriter> writerProvider, Provider<AdEventTracer> tracerProvider,
      Provider<EventTracer> eventTracerProvider,
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider,
      Provider<AdsRemoveUnusedKeys> removeUnusedKeysProvider) {
    return new MerchBucketBatcher_Factory(adConfigurationProvider, serializerProvider, batchFactoryProvider, writerProvider, tracerProvider, eventTracerProvider, blackbirdDeviceAttributesProvider, blackbirdMessengerServiceProvider, removeUnusedKeysProvider);
  }
}
