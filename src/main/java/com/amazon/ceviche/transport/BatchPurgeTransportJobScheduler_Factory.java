/*
 * Supplies BatchPurgeTransportJobScheduler instances to Dagger. Each get call takes a
 * Configuration and a JobScheduler from their providers and builds the scheduler through its
 * public constructor, so it always uses the default fifteen-minute period.
 */
package com.amazon.ceviche.transport;

import android.app.job.JobScheduler;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchPurgeTransportJobScheduler_Factory implements Factory<BatchPurgeTransportJobScheduler> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<JobScheduler> jobSchedulerProvider;

  public BatchPurgeTransportJobScheduler_Factory(
      Provider<Configuration> configurationProvider,
      Provider<JobScheduler> jobSchedulerProvider) {
    this.configurationProvider = configurationProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
  }

  @Override
  public BatchPurgeTransportJobScheduler get() {
    // No caching happens here, so each get call returns a new scheduler.
    return new BatchPurgeTransportJobScheduler(
        configurationProvider.get(), jobSchedulerProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<BatchPurgeTransportJobScheduler> create(
      Provider<Configuration> configurationProvider,
      Provider<JobScheduler> jobSchedulerProvider) {
    return new BatchPurgeTransportJobScheduler_Factory(
        configurationProvider, jobSchedulerProvider);
  }
}
