/*
 * Supplies the batch directory for Dagger by calling the module's instance method with a Context
 * from the provider. It holds the module instance because provideBatchDirectory is not static,
 * unlike the other provider methods of this module.
 */
package com.amazon.ceviche.batching;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class BatchingModule_ProvideBatchDirectoryFactory implements Factory<File> {
  private final BatchingModule module;

  private final Provider<Context> contextProvider;

  public BatchingModule_ProvideBatchDirectoryFactory(
      BatchingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // The Context is fetched on every get, and each call goes back through getDir.
    File provided = module.provideBatchDirectory(contextProvider.get());
    Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<File> create(
      BatchingModule module, Provider<Context> contextProvider) {
    return new BatchingModule_ProvideBatchDirectoryFactory(module, contextProvider);
  }

  /**
   * Needs the module instance passed in explicitly and applies no null check.
   */
  public static File proxyProvideBatchDirectory(BatchingModule instance, Context context) {
    return instance.provideBatchDirectory(context);
  }
}
