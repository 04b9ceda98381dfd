/*
 * Builds EventPersister instances for Dagger. The factory keeps one Provider per EventPersister
 * dependency, sixteen in all, and resolves nothing until get() runs. Each get() call asks fifteen
 * of the providers for a value right away and passes the results by position to the EventPersister
 * constructor, so every call yields a new persister. The event database is the exception: its
 * provider is wrapped with DoubleCheck.lazy, so the persister receives a Lazy that requests the
 * EventDatabase on first use and returns that same instance afterwards. The static create() method
 * is another route to the same constructor.
 */
package com.amazon.ceviche.storage;

import android.content.Context;

import com.amazon.ceviche.CevicheWorkRescheduler;
import com.amazon.ceviche.buckets.BucketRouter;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.metrics.EventMetrics;
import com.amazon.ceviche.pipelines.PipelineRouter;
import com.amazon.ceviche.pipelines.asap.AsapWorkScheduler;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.timestamps.TimestampManager;
import com.amazon.ceviche.tracer.AdEventTracer;
import com.amazon.ceviche.tracer.EventTracer;
import com.amazon.ceviche.transport.BatchPurgeTransport;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventPersister_Factory implements Factory<EventPersister> {
  /**
   * Kept as a Provider rather than resolved in get(), so building a persister never requests the
   * database; the Lazy made from it does so only when the persister first calls get() on it.
   */
  private final Provider<EventDatabase> dbProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CustomerMetadata> customerMetadataProvider;

  private final Provider<EventTracer> eventTracerProvider;

  private final Provider<AdEventTracer> adEventTracerProvider;

  private final Provider<BucketRouter> bucketRouterProvider;

  private final Provider<PipelineRouter> pipelineRouterProvider;

  private final Provider<TimestampManager> timestampManagerProvider;

  private final Provider<AdConfiguration> adConfigurationProvider;

  private final Provider<EventSerializer> serializerProvider;

  /**
   * Supplies the AsapWorkScheduler, which get() passes as the thirteenth constructor argument.
   */
  private final Provider<AsapWorkScheduler> pipelineSchedulerProvider;

  private final Provider<BatchPurgeTransport> batchPurgeTransportProvider;

  private final Provider<CevicheWorkRescheduler> cevicheWorkReschedulerProvider;

  private final Provider<EventMetrics> eventMetricsProvider;

  /**
   * Only stores the providers; whether a provider hands back a shared or a new object on each call
   * depends on its binding, not on this factory.
   */
  public EventPersister_Factory(Provider<EventDatabase> dbProvider,
      Provider<Clock> clockProvider, Provider<Configuration> configurationProvider,
      Provider<Context> contextProvider, Provider<CustomerMetadata> customerMetadataProvider,
      Provider<EventTracer> eventTracerProvider, Provider<AdEventTracer> adEventTracerProvider,
      Provider<BucketRouter> bucketRouterProvider, Provider<PipelineRouter> pipelineRouterProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<AdConfiguration> adConfigurationProvider, Provider<EventSerializer> serializerProvider,
      Provider<AsapWorkScheduler> pipelineSchedulerProvider,
      Provider<BatchPurgeTransport> batchPurgeTransportProvider,
      Provider<CevicheWorkRescheduler> cevicheWorkReschedulerProvider,
      Provider<EventMetrics> eventMetricsProvider) {
    this.dbProvider = dbProvider;
    this.clockProvider = clockProvider;
    this.configurationProvider = configurationProvider;
    this.contextProvider = contextProvider;
    this.customerMetadataProvider = customerMetadataProvider;
    this.eventTracerProvider = eventTracerProvider;
    this.adEventTracerProvider = adEventTracerProvider;
    this.bucketRouterProvider = bucketRouterProvider;
    this.pipelineRouterProvider = pipelineRouterProvider;
    this.timestampManagerProvider = timestampManagerProvider;
    this.adConfigurationProvider = adConfigurationProvider;
    this.serializerProvider = serializerProvider;
    this.pipelineSchedulerProvider = pipelineSchedulerProvider;
    this.batchPurgeTransportProvider = batchPurgeTransportProvider;
    this.cevicheWorkReschedulerProvider = cevicheWorkReschedulerProvider;
    this.eventMetricsProvider = eventMetricsProvider;
  }

  @Override
  public EventPersister get() {
    // Values are passed by position, so their order must follow the EventPersister constructor. A
    // new DoubleCheck.lazy is made on every call, so two persisters built here do not share one
    // Lazy, though both draw from the same dbProvider.
    return new EventPersister(DoubleCheck.lazy(dbProvider), clockProvider.get(), configurationProvider.get(), contextProvider.get(), customerMetadataProvider.get(), eventTracerProvider.get(), adEventTracerProvider.get(), bucketRouterProvider.get(), pipelineRouterProvider.get(), timestampManagerProvider.get(), adConfigurationProvider.get(), serializerProvider.get(), pipelineSchedulerProvider.get(), batchPurgeTransportProvider.get(), cevicheWorkReschedulerProvider.get(), eventMetricsProvider.get());
  }

  /**
   * Does the same as calling the constructor directly, but returns the result typed as the Factory
   * interface.
   */
  public static Factory<EventPersister> create(Provider<EventDatabase> dbProvider,
      Provider<Clock> clockProvider, Provider<Configuration> configurationProvider,
      Provider<Context> contextProvider, Provider<CustomerMetadata> customerMetadataProvider,
      Provider<EventTracer> eventTracerProvider, Provider<AdEventTracer> adEventTracerProvider,
      Provider<BucketRouter> bucketRouterProvider, Provider<PipelineRouter> pipelineRouterProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<AdConfiguration> adConfigurationProvider, Provider<EventSerializer> serializerProvider,
      Provider<AsapWorkScheduler> pipelineSchedulerProvider,
      Provider<BatchPurgeTransport> batchPurgeTransportProvider,
      Provider<CevicheWorkRescheduler> cevicheWorkReschedulerProvider,
      Provider<EventMetrics> eventMetricsProvider) {
    return new EventPersister_Factory(dbProvider, clockProvider, configurationProvider, contextProvider, customerMetadataProvider, eventTracerProvider, adEventTracerProvider, bucketRouterProvider, pipelineRouterProvider, timestampManagerProvider, adConfigurationProvider, serializerProvider, pipelineSchedulerProvider, batchPurgeTransportProvider, cevicheWorkReschedulerProvider, eventMetricsProvider);
  }
}
