/*
 * Dagger factory for ContextTrackerJobScheduler; each get() builds one from the JobScheduler in
 * its provider, using the default four-hour period.
 */
package com.amazon.ceviche.context;

import android.app.job.JobScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextTrackerJobScheduler_Factory
    implements Factory<ContextTrackerJobScheduler> {
  private final Provider<JobScheduler> jobSchedulerProvider;

  public ContextTrackerJobScheduler_Factory(Provider<JobScheduler> jobSchedulerProvider) {
    this.jobSchedulerProvider = jobSchedulerProvider;
  }

  @Override
  public ContextTrackerJobScheduler get() {
    return new ContextTrackerJobScheduler(jobSchedulerProvider.get());
  }

  public static Factory<ContextTrackerJobScheduler> create(
      Provider<JobScheduler> jobSchedulerProvider) {
    return new ContextTrackerJobScheduler_Factory(jobSchedulerProvider);
  }

  /**
   * Builds directly from a given JobScheduler without any provider, again with the default period.
   */
  public static ContextTrackerJobScheduler newContextTrackerJobScheduler(JobScheduler jobScheduler) {
    return new ContextTrackerJobScheduler(jobScheduler);
  }
}
