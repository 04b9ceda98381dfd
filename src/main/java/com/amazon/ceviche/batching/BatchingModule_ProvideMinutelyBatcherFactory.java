/*
 * Builds the minutely AdHocBatcher for Dagger. Each get wraps the database provider in a new Lazy,
 * fetches the minutely batcher list, passes both to the static module method and rejects a null
 * result.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.storage.EventDatabase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BatchingModule_ProvideMinutelyBatcherFactory
    implements Factory<AdHocBatcher> {
  private final Provider<EventDatabase> dbProvider;

  private final Provider<List<Batcher>> batchersProvider;

  public BatchingModule_ProvideMinutelyBatcherFactory(
      Provider<EventDatabase> dbProvider, Provider<List<Batcher>> batchersProvider) {
    this.dbProvider = dbProvider;
    this.batchersProvider = batchersProvider;
  }

  @Override
  public AdHocBatcher get() {
    AdHocBatcher provided =
        BatchingModule.provideMinutelyBatcher(
            DoubleCheck.lazy(dbProvider), batchersProvider.get());
    Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<AdHocBatcher> create(
      Provider<EventDatabase> dbProvider, Provider<List<Batcher>> batchersProvider) {
    return new BatchingModule_ProvideMinutelyBatcherFactory(dbProvider, batchersProvider);
  }

  /**
   * Calls the module method directly with a caller-supplied Lazy and skips the null check.
   */
  public static AdHocBatcher proxyProvideMinutelyBatcher(
      Lazy<EventDatabase> db, List<Batcher> batchers) {
    return BatchingModule.provideMinutelyBatcher(db, batchers);
  }
}
