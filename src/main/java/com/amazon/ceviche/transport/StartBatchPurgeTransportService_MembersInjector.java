/*
 * Sets the service's batchPurgeTransport field from a provider. injectMembers asks the provider
 * for a value on each call and passes it to the static injectBatchPurgeTransport.
 */
package com.amazon.ceviche.transport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartBatchPurgeTransportService_MembersInjector implements MembersInjector<StartBatchPurgeTransportService> {
  private final Provider<BatchPurgeTransport> batchPurgeTransportProvider;

  public StartBatchPurgeTransportService_MembersInjector(
      Provider<BatchPurgeTransport> batchPurgeTransportProvider) {
    this.batchPurgeTransportProvider = batchPurgeTransportProvider;
  }

  public static MembersInjector<StartBatchPurgeTransportService> create(
      Provider<BatchPurgeTransport> batchPurgeTransportProvider) {
    return new StartBatchPurgeTransportService_MembersInjector(batchPurgeTransportProvider);
  }

  @Override
  public void injectMembers(StartBatchPurgeTransportService instance) {
    injectBatchPurgeTransport(instance, batchPurgeTransportProvider.get());
  }

  public static void injectBatchPurgeTransport(StartBatchPurgeTransportService instance,
      BatchPurgeTransport batchPurgeTransport) {
    // Assigns the package-private field directly, so the field must stay visible within this
    // package for this injection to compile.
    instance.batchPurgeTransport = batchPurgeTransport;
  }
}
