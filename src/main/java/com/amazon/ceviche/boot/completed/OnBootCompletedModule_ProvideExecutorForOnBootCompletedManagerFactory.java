/*
 * Supplies the ExecutorService from OnBootCompletedModule to Dagger's graph: get() asks the
 * module's static provider on each call and rejects null, while create() hands out one shared,
 * stateless factory.
 */
package com.amazon.ceviche.boot.completed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class OnBootCompletedModule_ProvideExecutorForOnBootCompletedManagerFactory implements Factory<ExecutorService> {
  private static final OnBootCompletedModule_ProvideExecutorForOnBootCompletedManagerFactory INSTANCE = new OnBootCompletedModule_ProvideExecutorForOnBootCompletedManagerFactory();

  @Override
  public ExecutorService get() {
    // A null result throws here, with this message, instead of reaching the caller.
    return Preconditions.checkNotNull(OnBootCompletedModule.provideExecutorForOnBootCompletedManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create() {
    return INSTANCE;
  }

  /**
   * Unlike get(), this skips the null check.
   */
  public static ExecutorService proxyProvideExecutorForOnBootCompletedManager() {
    return OnBootCompletedModule.provideExecutorForOnBootCompletedManager();
  }
}
