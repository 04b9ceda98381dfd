/*
 * Builds AdHocBatcher instances from Providers. get wraps the database provider with
 * DoubleCheck.lazy, so each batcher receives a Lazy that resolves the database at most once and
 * only when first used, while the name, batcher list and deleter are resolved immediately.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.storage.EventDatabase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class AdHocBatcher_Factory implements Factory<AdHocBatcher> {
  private final Provider<String> nameProvider;

  private final Provider<EventDatabase> dbProvider;

  private final Provider<List<Batcher>> batchersProvider;

  private final Provider<EventDeleter> deleterProvider;

  public AdHocBatcher_Factory(
      Provider<String> nameProvider,
      Provider<EventDatabase> dbProvider,
      Provider<List<Batcher>> batchersProvider,
      Provider<EventDeleter> deleterProvider) {
    this.nameProvider = nameProvider;
    this.dbProvider = dbProvider;
    this.batchersProvider = batchersProvider;
    this.deleterProvider = deleterProvider;
  }

  @Override
  public AdHocBatcher get() {
    return new AdHocBatcher(
        nameProvider.get(),
        DoubleCheck.lazy(dbProvider),
        batchersProvider.get(),
        deleterProvider.get());
  }

  public static Factory<AdHocBatcher> create(
      Provider<String> nameProvider,
      Provider<EventDatabase> dbProvider,
      Provider<List<Batcher>> batchersProvider,
      Provider<EventDeleter> deleterProvider) {
    // Static form of the constructor, taking the providers in the same order.
    return new AdHocBatcher_Factory(nameProvider, dbProvider, batchersProvider, deleterProvider);
  }

  /**
   * Takes the deleter as Object and casts it; passing anything other than an EventDeleter throws
   * ClassCastException here.
   */
  public static AdHocBatcher newAdHocBatcher(
      String name, Lazy<EventDatabase> db, List<Batcher> batchers, Object deleter) {
    return new AdHocBatcher(name, db, batchers, (EventDeleter) deleter);
  }
}
