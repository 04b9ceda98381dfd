/*
 * Adapts StorageModule.provideEventDatabase to Dagger's Factory: each get() fetches a Context from
 * its provider and calls the module, so every call builds a separate database object.
 */
package com.amazon.ceviche.storage;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvideEventDatabaseFactory implements Factory<EventDatabase> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public StorageModule_ProvideEventDatabaseFactory(StorageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EventDatabase get() {
    EventDatabase provided = module.provideEventDatabase(contextProvider.get());
    // A null from the module fails here with a NullPointerException carrying this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<EventDatabase> create(StorageModule module,
      Provider<Context> contextProvider) {
    return new StorageModule_ProvideEventDatabaseFactory(module, contextProvider);
  }

  /**
   * Calls the module directly, without the null check that get() applies.
   */
  public static EventDatabase proxyProvideEventDatabase(StorageModule instance, Context context) {
    return instance.provideEventDatabase(context);
  }
}
