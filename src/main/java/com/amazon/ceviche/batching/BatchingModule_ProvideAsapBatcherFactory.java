/*
 * Builds the ASAP AdHocBatcher for Dagger. Each get wraps the database provider in a Lazy, fetches
 * the ASAP batcher list, passes both to the static module method and rejects a null result.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.storage.EventDatabase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BatchingModule_ProvideAsapBatcherFactory implements Factory<AdHocBatcher> {
  private final Provider<EventDatabase> dbProvider;

  private final Provider<List<Batcher>> batchersProvider;

  public BatchingModule_ProvideAsapBatcherFactory(
      Provider<EventDatabase> dbProvider, Provider<List<Batcher>> batchersProvider) {
    this.dbProvider = dbProvider;
    this.batchersProvider = batchersProvider;
  }

  @Override
  public AdHocBatcher get() {
    AdHocBatcher provided =
        BatchingModule.provideAsapBatcher(DoubleCheck.lazy(dbProvider), batchersProvider.get());
    Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<AdHocBatcher> create(
      Provider<EventDatabase> dbProvider, Provider<List<Batcher>> batchersProvider) {
    return new BatchingModule_ProvideAsapBatcherFactory(dbProvider, batchersProvider);
  }

  /**
   * Skips the null check; the caller supplies its own Lazy.
   */
  public static AdHocBatcher proxyProvideAsapBatcher(
      Lazy<EventDatabase> db, List<Batcher> batchers) {
    return BatchingModule.provideAsapBatcher(db, batchers);
  }
}
