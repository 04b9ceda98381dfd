/*
 * Dagger factory that produces a new SyncRemoteConfigurationJobScheduler on each get call from the
 * current Configuration and JobScheduler providers.
 */
package com.amazon.ceviche.configuration;

import android.app.job.JobScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncRemoteConfigurationJobScheduler_Factory implements Factory<SyncRemoteConfigurationJobScheduler> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<JobScheduler> jobSchedulerProvider;

  public SyncRemoteConfigurationJobScheduler_Factory(
      Provider<Configuration> configurationProvider, Provider<JobScheduler> jobSchedulerProvider) {
    this.configurationProvider = configurationProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
  }

  @Override
  public SyncRemoteConfigurationJobScheduler get() {
    // Uses the public two-argument constructor, so schedulers from this factory always use the
    // default two-hour period.
    return new SyncRemoteConfigurationJobScheduler(configurationProvider.get(), jobSchedulerProvider.get());
  }

  public static Factory<SyncRemoteConfigurationJobScheduler> create(
      Provider<Configuration> configurationProvider, Provider<JobScheduler> jobSchedulerProvider) {
    return new SyncRemoteConfigurationJobScheduler_Factory(configurationProvider, jobSchedulerProvider);
  }
}
