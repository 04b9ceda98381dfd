/*
 * Supplies BatchPurgeTransport instances to Dagger. It holds one provider per dependency of the
 * injected constructor, and each get call pulls a value from each provider and passes them in that
 * constructor's parameter order. Because the injected constructor is used, every instance built
 * here creates its own single-thread background executor. A static create method wraps a set of
 * providers, and a static newBatchPurgeTransport method builds an instance directly from already
 * resolved dependencies, skipping the providers.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.batching.AdHocBatcher;
import com.amazon.ceviche.batching.ExpiredEventDeleter;
import com.amazon.ceviche.batching.InvalidBatchDeleter;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.pipelines.asap.AsapWorkScheduler;
import com.amazon.ceviche.timestamps.EventTimestampUpdater;
import com.amazon.ceviche.timestamps.FixBatchesCreatedBeforeTimeSynced;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchPurgeTransport_Factory implements Factory<BatchPurgeTransport> {
  /**
   * The nine provider fields match the injected constructor's nine parameters one to one, and
   * their declaration order is the order used in every constructor call below.
   */
  private final Provider<AdHocBatcher> batcherProvider;

  private final Provider<Transporter> transporterProvider;

  private final Provider<InvalidBatchDeleter> invalidBatchDeleterProvider;

  private final Provider<ExpiredEventDeleter> expiredEventDeleterProvider;

  private final Provider<EventTimestampUpdater> eventTimestampUpdaterProvider;

  private final Provider<FixBatchesCreatedBeforeTimeSynced> fixBatchesCreatedBeforeTimeSyncedProvider;

  private final Provider<AsapWorkScheduler> asapPipelineSchedulerProvider;

  private final Provider<CustomerMetadata> customerMetadataProvider;

  private final Provider<Configuration> configurationProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called, so building the factory
   * does not create any dependency.
   */
  public BatchPurgeTransport_Factory(Provider<AdHocBatcher> batcherProvider,
      Provider<Transporter> transporterProvider,
      Provider<InvalidBatchDeleter> invalidBatchDeleterProvider,
      Provider<ExpiredEventDeleter> expiredEventDeleterProvider,
      Provider<EventTimestampUpdater> eventTimestampUpdaterProvider,
      Provider<FixBatchesCreatedBeforeTimeSynced> fixBatchesCreatedBeforeTimeSyncedProvider,
      Provider<AsapWorkScheduler> asapPipelineSchedulerProvider,
      Provider<CustomerMetadata> customerMetadataProvider,
      Provider<Configuration> configurationProvider) {
    this.batcherProvider = batcherProvider;
    this.transporterProvider = transporterProvider;
    this.invalidBatchDeleterProvider = invalidBatchDeleterProvider;
    this.expiredEventDeleterProvider = expiredEventDeleterProvider;
    this.eventTimestampUpdaterProvider = eventTimestampUpdaterProvider;
    this.fixBatchesCreatedBeforeTimeSyncedProvider = fixBatchesCreatedBeforeTimeSyncedProvider;
    this.asapPipelineSchedulerProvider = asapPipelineSchedulerProvider;
    this.customerMetadataProvider = customerMetadataProvider;
    this.configurationProvider = configurationProvider;
  }

  /**
   * Each call asks every provider again and builds a new BatchPurgeTransport, so two calls give
   * two transports, each with its own executor thread.
   */
  @Override
  public BatchPurgeTransport get() {
    // The argument order must match the constructor exactly; several parameters have distinct
    // types, so most swaps would not compile, but the shape of the call must follow any change to
    // that constructor.
    return new BatchPurgeTransport(
        batcherProvider.get(),
        transporterProvider.get(),
        invalidBatchDeleterProvider.get(),
        expiredEventDeleterProvider.get(),
        eventTimestampUpdaterProvider.get(),
        fixBatchesCreatedBeforeTimeSyncedProvider.get(),
        asapPipelineSchedulerProvider.get(),
        customerMetadataProvider.get(),
        configurationProvider.get());
  }

  /**
   * Static entry point that wraps the given providers in a new factory without resolving any of
   * them.
   */
  public static Factory<BatchPurgeTransport> create(
      Provider<AdHocBatcher> batcherProvider,
      Provider<Transporter> transporterProvider,
      Provider<InvalidBatchDeleter> invalidBatchDeleterProvider,
      Provider<ExpiredEventDeleter> expiredEventDeleterProvider,
      Provider<EventTimestampUpdater> eventTimestampUpdaterProvider,
      Provider<FixBatchesCreatedBeforeTimeSynced> fixBatchesCreatedBeforeTimeSyncedProvider,
      Provider<AsapWorkScheduler> asapPipelineSchedulerProvider,
      Provider<CustomerMetadata> customerMetadataProvider,
      Provider<Configuration> configurationProvider) {
    return new BatchPurgeTransport_Factory(
        batcherProvider,
        transporterProvider,
        invalidBatchDeleterProvider,
        expiredEventDeleterProvider,
        eventTimestampUpdaterProvider,
        fixBatchesCreatedBeforeTimeSyncedProvider,
        asapPipelineSchedulerProvider,
        customerMetadataProvider,
        configurationProvider);
  }

  /** Proxies {@link BatchPurgeTransport}'s @Inject constructor. */
  public static BatchPurgeTransport newBatchPurgeTransport(AdHocBatcher batcher,
      Transporter transporter, InvalidBatchDeleter invalidBatchDeleter,
      ExpiredEventDeleter expiredEventDeleter, EventTimestampUpdater eventTimestampUpdater,
      FixBatchesCreatedBeforeTimeSynced fixBatchesCreatedBeforeTimeSynced,
      AsapWorkScheduler asapPipelineScheduler, CustomerMetadata customerMetadata,
      Configuration configuration) {
    // Passes the caller's objects through unchanged, which lets code outside the package reach the
    // package-private injected constructor.
    return new BatchPurgeTransport(
        batcher,
        transporter,
        invalidBatchDeleter,
        expiredEventDeleter,
        eventTimestampUpdater,
        fixBatchesCreatedBeforeTimeSynced,
        asapPipelineScheduler,
        customerMetadata,
        configuration);
  }
}
