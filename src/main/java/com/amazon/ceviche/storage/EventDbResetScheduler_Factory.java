/*
 * Dagger provider for EventDbResetScheduler. On every get() it resolves a Configuration, a Clock,
 * a Context and a JobScheduler and builds a fresh scheduler from them.
 */
package com.amazon.ceviche.storage;

import android.app.job.JobScheduler;
import android.content.Context;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.time.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDbResetScheduler_Factory implements Factory<EventDbResetScheduler> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<Context> contextProvider;

  private final Provider<JobScheduler> jobSchedulerProvider;

  public EventDbResetScheduler_Factory(Provider<Configuration> configurationProvider,
      Provider<Clock> clockProvider, Provider<Context> contextProvider,
      Provider<JobScheduler> jobSchedulerProvider) {
    this.configurationProvider = configurationProvider;
    this.clockProvider = clockProvider;
    this.contextProvider = contextProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
  }

  @Override
  public EventDbResetScheduler get() {
    // Providers are called in constructor order: configuration, clock, context, then job
    // scheduler. Whether each returns a new or a shared instance depends on its Dagger binding.
    return new EventDbResetScheduler(configurationProvider.get(), clockProvider.get(), contextProvider.get(), jobSchedulerProvider.get());
  }

  /**
   * Static wrapper that only stores the four providers; no dependency is resolved until get() is
   * called.
   */
  public static Factory<EventDbResetScheduler> create(
      Provider<Configuration> configurationProvider, Provider<Clock> clockProvider,
      Provider<Context> contextProvider, Provider<JobScheduler> jobSchedulerProvider) {
    return new EventDbResetScheduler_Factory(configurationProvider, clockProvider, contextProvider, jobSchedulerProvider);
  }
}
