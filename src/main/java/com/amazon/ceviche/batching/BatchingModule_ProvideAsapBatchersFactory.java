/*
 * Builds the ASAP batcher list for Dagger. Each get takes one instance from each of the three
 * providers and passes them to the static module method in the order ads, ads non-visibility
 * events, general events, and a null list is rejected.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BatchingModule_ProvideAsapBatchersFactory
    implements Factory<List<Batcher>> {
  private final Provider<AdsBucketBatcher> adsBucketBatcherProvider;

  private final Provider<AdsBucketNonVisibilityEventsBatcher> adsBucketNonVisibilityEventsBatcherProvider;

  private final Provider<EventBatcher> eventBatcherProvider;

  public BatchingModule_ProvideAsapBatchersFactory(
      Provider<AdsBucketBatcher> adsBucketBatcherProvider,
      Provider<AdsBucketNonVisibilityEventsBatcher> adsBucketNonVisibilityEventsBatcherProvider,
      Provider<EventBatcher> eventBatcherProvider) {
    this.adsBucketBatcherProvider = adsBucketBatcherProvider;
    this.adsBucketNonVisibilityEventsBatcherProvider = adsBucketNonVisibilityEventsBatcherProvider;
    this.eventBatcherProvider = eventBatcherProvider;
  }

  @Override
  public List<Batcher> get() {
    // Each call gets the three batchers again from their providers and receives a new ArrayList
    // from the module. Whether the batchers are shared between calls depends on how the providers
    // are scoped.
    List<Batcher> provided =
        BatchingModule.provideAsapBatchers(
            adsBucketBatcherProvider.get(),
            adsBucketNonVisibilityEventsBatcherProvider.get(),
            eventBatcherProvider.get());
    // A null list from the module stops here with NullPointerException instead of reaching the
    // ASAP AdHocBatcher.
    Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<List<Batcher>> create(
      Provider<AdsBucketBatcher> adsBucketBatcherProvider,
      Provider<AdsBucketNonVisibilityEventsBatcher> adsBucketNonVisibilityEventsBatcherProvider,
      Provider<EventBatcher> eventBatcherProvider) {
    return new BatchingModule_ProvideAsapBatchersFactory(
        adsBucketBatcherProvider,
        adsBucketNonVisibilityEventsBatcherProvider,
        eventBatcherProvider);
  }

  /**
   * Calls the module method directly with caller-supplied batchers and skips the null check.
   */
  public static List<Batcher> proxyProvideAsapBatchers(
      AdsBucketBatcher adsBucketBatcher,
      AdsBucketNonVisibilityEventsBatcher adsBucketNonVisibilityEventsBatcher,
      EventBatcher eventBatcher) {
    return BatchingModule.provideAsapBatchers(
        adsBucketBatcher, adsBucketNonVisibilityEventsBatcher, eventBatcher);
  }
}
