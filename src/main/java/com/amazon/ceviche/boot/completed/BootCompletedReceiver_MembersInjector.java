/*
 * Fills the JobScheduler field of BootCompletedReceiver by taking one value from the provider on
 * each injectMembers call and assigning it directly to the package-private field; the static
 * method sets the field from a value the caller supplies.
 */
package com.amazon.ceviche.boot.completed;

import android.app.job.JobScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootCompletedReceiver_MembersInjector implements MembersInjector<BootCompletedReceiver> {
  private final Provider<JobScheduler> jobSchedulerProvider;

  public BootCompletedReceiver_MembersInjector(Provider<JobScheduler> jobSchedulerProvider) {
    this.jobSchedulerProvider = jobSchedulerProvider;
  }

  public static MembersInjector<BootCompletedReceiver> create(Provider<JobScheduler> jobSchedulerProvider) {
    return new BootCompletedReceiver_MembersInjector(jobSchedulerProvider);
  }

  @Override
  public void injectMembers(BootCompletedReceiver instance) {
    injectJobScheduler(instance, jobSchedulerProvider.get());
  }

  public static void injectJobScheduler(BootCompletedReceiver instance, JobScheduler jobScheduler) {
    instance.jobScheduler = jobScheduler;
  }
}
