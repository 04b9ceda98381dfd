/*
 * Builds the minutely batcher list for Dagger. Each get takes one merch bucket batcher and one
 * general event batcher from their providers and passes them, in that order, to the static module
 * method, and a null list is rejected.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BatchingModule_ProvideMinutelyBatchersFactory
    implements Factory<List<Batcher>> {
  private final Provider<MerchBucketBatcher> merchBucketBatcherProvider;

  private final Provider<EventBatcher> eventBatcherProvider;

  public BatchingModule_ProvideMinutelyBatchersFactory(
      Provider<MerchBucketBatcher> merchBucketBatcherProvider,
      Provider<EventBatcher> eventBatcherProvider) {
    this.merchBucketBatcherProvider = merchBucketBatcherProvider;
    this.eventBatcherProvider = eventBatcherProvider;
  }

  @Override
  public List<Batcher> get() {
    // Every call fetches both batchers again and gets a new ArrayList from the module. Whether the
    // same batchers come back depends on the providers' scoping.
    List<Batcher> provided =
        BatchingModule.provideMinutelyBatchers(
            merchBucketBatcherProvider.get(), eventBatcherProvider.get());
    // Throws NullPointerException with this message if the module returns null.
    Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<List<Batcher>> create(
      Provider<MerchBucketBatcher> merchBucketBatcherProvider,
      Provider<EventBatcher> eventBatcherProvider) {
    return new BatchingModule_ProvideMinutelyBatchersFactory(
        merchBucketBatcherProvider, eventBatcherProvider);
  }

  /**
   * Calls the module method directly with caller-supplied batchers and skips the null check.
   */
  public static List<Batcher> proxyProvideMinutelyBatchers(
      MerchBucketBatcher merchBucketBatcher,
      EventBatcher eventBatcher) {
    return BatchingModule.provideMinutelyBatchers(merchBucketBatcher, eventBatcher);
  }
}
