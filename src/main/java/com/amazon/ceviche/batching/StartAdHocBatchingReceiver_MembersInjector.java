/*
 * Sets the enqueueJob field of a StartAdHocBatchingReceiver from a Provider. injectMembers reads
 * the provider once per call, so each injected receiver gets whatever the provider returns at that
 * time.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.EnqueueJob;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartAdHocBatchingReceiver_MembersInjector implements MembersInjector<StartAdHocBatchingReceiver> {
  private final Provider<EnqueueJob> enqueueJobProvider;

  public StartAdHocBatchingReceiver_MembersInjector(Provider<EnqueueJob> enqueueJobProvider) {
    this.enqueueJobProvider = enqueueJobProvider;
  }

  public static MembersInjector<StartAdHocBatchingReceiver> create(
      Provider<EnqueueJob> enqueueJobProvider) {
    return new StartAdHocBatchingReceiver_MembersInjector(enqueueJobProvider);
  }

  @Override
  public void injectMembers(StartAdHocBatchingReceiver instance) {
    injectEnqueueJob(instance, enqueueJobProvider.get());
  }

  /**
   * Assigns the field directly, which works because enqueueJob is package-private and both classes
   * share a package.
   */
  public static void injectEnqueueJob(StartAdHocBatchingReceiver instance, EnqueueJob enqueueJob) {
    instance.enqueueJob = enqueueJob;
  }
}
