/*
 * Fills the receiver's enqueueJob field from a provider. injectMembers asks the provider for a
 * value on each call and hands it to the static injectEnqueueJob.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.EnqueueJob;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartBatchPurgeTransportReceiver_MembersInjector implements MembersInjector<StartBatchPurgeTransportReceiver> {
  private final Provider<EnqueueJob> enqueueJobProvider;

  public StartBatchPurgeTransportReceiver_MembersInjector(Provider<EnqueueJob> enqueueJobProvider) {
    this.enqueueJobProvider = enqueueJobProvider;
  }

  public static MembersInjector<StartBatchPurgeTransportReceiver> create(
      Provider<EnqueueJob> enqueueJobProvider) {
    return new StartBatchPurgeTransportReceiver_MembersInjector(enqueueJobProvider);
  }

  @Override
  public void injectMembers(StartBatchPurgeTransportReceiver instance) {
    injectEnqueueJob(instance, enqueueJobProvider.get());
  }

  public static void injectEnqueueJob(StartBatchPurgeTransportReceiver instance, EnqueueJob enqueueJob) {
    // Writes the package-private field directly, which works only because this class sits in the
    // same package as the receiver.
    instance.enqueueJob = enqueueJob;
  }
}
