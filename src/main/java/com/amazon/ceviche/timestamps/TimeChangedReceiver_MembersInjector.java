/*
 * Fills the package-private enqueueJob and configuration fields of a TimeChangedReceiver, which
 * the receiver requests through its inject call in onReceive. injectMembers pulls one value from
 * each provider and assigns it. The static helpers assign a supplied value, so they work without
 * providers.
 */
package com.amazon.ceviche.timestamps;

import com.amazon.ceviche.EnqueueJob;
import com.amazon.ceviche.configuration.Configuration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeChangedReceiver_MembersInjector implements MembersInjector<TimeChangedReceiver> {
  private final Provider<EnqueueJob> enqueueJobProvider;

  private final Provider<Configuration> configurationProvider;

  public TimeChangedReceiver_MembersInjector(Provider<EnqueueJob> enqueueJobProvider,
      Provider<Configuration> configurationProvider) {
    this.enqueueJobProvider = enqueueJobProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<TimeChangedReceiver> create(
      Provider<EnqueueJob> enqueueJobProvider, Provider<Configuration> configurationProvider) {
    return new TimeChangedReceiver_MembersInjector(enqueueJobProvider, configurationProvider);
  }

  @Override
  public void injectMembers(TimeChangedReceiver instance) {
    // Both fields must be set before onReceive reads configuration and calls enqueueJob.
    injectEnqueueJob(instance, enqueueJobProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectEnqueueJob(TimeChangedReceiver instance, EnqueueJob enqueueJob) {
    instance.enqueueJob = enqueueJob;
  }

  public static void injectConfiguration(TimeChangedReceiver instance, Configuration configuration) {
    instance.configuration = configuration;
  }
}
