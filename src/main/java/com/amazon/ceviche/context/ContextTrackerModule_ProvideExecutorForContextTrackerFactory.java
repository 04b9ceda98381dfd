/*
 * Stateless factory shared as the single INSTANCE. Each get() calls
 * provideExecutorForContextTracker and so returns a new single-thread executor, rejecting null,
 * while the proxy method makes the same call with no null check.
 */
package com.amazon.ceviche.context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class ContextTrackerModule_ProvideExecutorForContextTrackerFactory implements Factory<ExecutorService> {
  /**
   * With no providers to hold, one instance serves every caller.
   */
  private static final ContextTrackerModule_ProvideExecutorForContextTrackerFactory INSTANCE = new ContextTrackerModule_ProvideExecutorForContextTrackerFactory();

  @Override
  public ExecutorService get() {
    return Preconditions.checkNotNull(ContextTrackerModule.provideExecutorForContextTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create() {
    return INSTANCE;
  }

  public static ExecutorService proxyProvideExecutorForContextTracker(
      ) {
    return ContextTrackerModule.provideExecutorForContextTracker();
  }
}
