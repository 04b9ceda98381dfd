/*
 * Fills the two AdHocBatcher fields of a StartAdHocBatchingService from two Providers of the same
 * type. injectMembers reads each provider once per call and assigns the results through the static
 * injectors. Because both fields share a type, only each provider's position in the constructor or
 * create decides which batcher lands in which field.
 */
package com.amazon.ceviche.batching;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartAdHocBatchingService_MembersInjector implements MembersInjector<StartAdHocBatchingService> {
  private final Provider<AdHocBatcher> batcherAsapProvider;

  private final Provider<AdHocBatcher> batcherMinutelyProvider;

  public StartAdHocBatchingService_MembersInjector(
      Provider<AdHocBatcher> batcherAsapProvider,
      Provider<AdHocBatcher> batcherMinutelyProvider) {
    this.batcherAsapProvider = batcherAsapProvider;
    this.batcherMinutelyProvider = batcherMinutelyProvider;
  }

  public static MembersInjector<StartAdHocBatchingService> create(
      Provider<AdHocBatcher> batcherAsapProvider,
      Provider<AdHocBatcher> batcherMinutelyProvider) {
    return new StartAdHocBatchingService_MembersInjector(batcherAsapProvider, batcherMinutelyProvider);
  }

  @Override
  public void injectMembers(StartAdHocBatchingService instance) {
    // Fills batcherAsap first and then batcherMinutely, asking each provider once per injection.
    injectBatcherAsap(instance, batcherAsapProvider.get());
    injectBatcherMinutely(instance, batcherMinutelyProvider.get());
  }

  public static void injectBatcherAsap(StartAdHocBatchingService instance,
      AdHocBatcher batcherAsap) {
    instance.batcherAsap = batcherAsap;
  }

  public static void injectBatcherMinutely(StartAdHocBatchingService instance,
      AdHocBatcher batcherMinutely) {
    instance.batcherMinutely = batcherMinutely;
  }
}
