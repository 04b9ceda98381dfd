/*
 * Injects the batchPurgeTransport field of a BatchPurgeTransportJobService after the service is
 * constructed. It takes a value from the provider and writes it straight into the package-private
 * field.
 */
package com.amazon.ceviche.transport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatchPurgeTransportJobService_MembersInjector implements MembersInjector<BatchPurgeTransportJobService> {
  private final Provider<BatchPurgeTransport> batchPurgeTransportProvider;

  public BatchPurgeTransportJobService_MembersInjector(
      Provider<BatchPurgeTransport> batchPurgeTransportProvider) {
    this.batchPurgeTransportProvider = batchPurgeTransportProvider;
  }

  public static MembersInjector<BatchPurgeTransportJobService> create(
      Provider<BatchPurgeTransport> batchPurgeTransportProvider) {
    return new BatchPurgeTransportJobService_MembersInjector(batchPurgeTransportProvider);}

  @Override
  public void injectMembers(BatchPurgeTransportJobService instance) {
    // The provider is asked again on every call, so whether services share one BatchPurgeTransport
    // depends on how the provider is scoped.
    injectBatchPurgeTransport(instance, batchPurgeTransportProvider.get());
  }

  public static void injectBatchPurgeTransport(BatchPurgeTransportJobService instance,
      BatchPurgeTransport batchPurgeTransport) {
    instance.batchPurgeTransport = batchPurgeTransport;
  }
}
