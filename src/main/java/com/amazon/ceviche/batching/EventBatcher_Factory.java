/*
 * Supplies EventBatcher instances for dependency injection, holding one Provider for each
 * constructor argument. Each get() call asks every provider for a fresh value and builds a new
 * EventBatcher from them, while the static create method just wraps a set of providers in a new
 * factory. No value is fetched until get() runs, so the providers may be passed in before their
 * dependencies are ready.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.metadata.DeviceMetadata;
import com.amazon.ceviche.tracer.EventTracer;

import dagger.internal.Factory;

import java.io.File;
import java.util.List;

import javax.inject.Provider;

public final class EventBatcher_Factory implements Factory<EventBatcher> {
  /**
   * Each field holds the provider for the EventBatcher constructor parameter of the matching name;
   * directoryProvider feeds the eventsDirectory parameter.
   */
  private final Provider<BatchFactory> batchFactoryProvider;

  private final Provider<BatchFileWriter> batchWriterProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<File> directoryProvider;

  private final Provider<EventSerializer> eventSerializerProvider;

  private final Provider<DeviceMetadata> deviceMetadataProvider;

  private final Provider<CustomerMetadata> customerMetadataProvider;

  private final Provider<EventTracer> tracerProvider;

  private final Provider<List<String>> bucketsHandledElsewhereProvider;

  private final Provider<CevicheServiceMetadata> serviceMetadataProvider;

  /**
   * Only stores the providers; none of them is called during construction.
   */
  public EventBatcher_Factory(
      Provider<BatchFactory> batchFactoryProvider,
      Provider<BatchFileWriter> batchWriterProvider,
      Provider<Configuration> configurationProvider,
      Provider<File> directoryProvider,
      Provider<EventSerializer> eventSerializerProvider,
      Provider<DeviceMetadata> deviceMetadataProvider,
      Provider<CustomerMetadata> customerMetadataProvider,
      Provider<EventTracer> tracerProvider,
      Provider<List<String>> bucketsHandledElsewhereProvider,
      Provider<CevicheServiceMetadata> serviceMetadataProvider) {
    this.batchFactoryProvider = batchFactoryProvider;
    this.batchWriterProvider = batchWriterProvider;
    this.configurationProvider = configurationProvider;
    this.directoryProvider = directoryProvider;
    this.eventSerializerProvider = eventSerializerProvider;
    this.deviceMetadataProvider = deviceMetadataProvider;
    this.customerMetadataProvider = customerMetadataProvider;
    this.tracerProvider = tracerProvider;
    this.bucketsHandledElsewhereProvider = bucketsHandledElsewhereProvider;
    this.serviceMetadataProvider = serviceMetadataProvider;
  }

  @Override
  public EventBatcher get() {
    // The arguments follow the EventBatcher constructor's order, where the directory comes fourth
    // and the service metadata comes last, after the bucket list. Every call builds a new batcher,
    // and EventBatcher copies the bucket list into its own array, so each batcher sees that list
    // as it was at this call.
    return new EventBatcher(
        batchFactoryProvider.get(),
        batchWriterProvider.get(),
        configurationProvider.get(),
        directoryProvider.get(),
        eventSerializerProvider.get(),
        deviceMetadataProvider.get(),
        customerMetadataProvider.get(),
        tracerProvider.get(),
        bucketsHandledElsewhereProvider.get(),
        serviceMetadataProvider.get());
  }

  /**
   * Same as calling the constructor, but typed as Factory, so callers depend only on the
   * interface.
   */
  public static Factory<EventBatcher> create(
      Provider<BatchFactory> batchFactoryProvider,
      Provider<BatchFileWriter> batchWriterProvider,
      Provider<Configuration> configurationProvider,
      Provider<File> directoryProvider,
      Provider<EventSerializer> eventSerializerProvider,
      Provider<DeviceMetadata> deviceMetadataProvider,
      Provider<CustomerMetadata> customerMetadataProvider,
      Provider<EventTracer> tracerProvider,
      Provider<List<String>> bucketsHandledElsewhereProvider,
      Provider<CevicheServiceMetadata> serviceMetadataProvider) {
    return new EventBatcher_Factory(
        batchFactoryProvider,
        batchWriterProvider,
        configurationProvider,
        directoryProvider,
        eventSerializerProvider,
        deviceMetadataProvider,
        customerMetadataProvider,
        tracerProvider,
        bucketsHandledElsewhereProvider,
        serviceMetadataProvider);
  }
}
