/*
 * Dagger factory for the lifecycle executor: get calls the module method, so each call creates a
 * new single-thread executor, and checkNotNull rejects a null result; the proxy method skips that
 * check.
 */
package com.amazon.ceviche.lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class CevicheLifecycleModule_ProvideExecutorForCevicheLifecycleManagerFactory implements Factory<ExecutorService> {
  /**
   * The factory holds no state, so create hands every caller this one instance.
   */
  private static final CevicheLifecycleModule_ProvideExecutorForCevicheLifecycleManagerFactory INSTANCE = new CevicheLifecycleModule_ProvideExecutorForCevicheLifecycleManagerFactory();

  @Override
  public ExecutorService get() {
    return Preconditions.checkNotNull(CevicheLifecycleModule.provideExecutorForCevicheLifecycleManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create() {
    return INSTANCE;
  }

  public static ExecutorService proxyProvideExecutorForCevicheLifecycleManager() {
    return CevicheLifecycleModule.provideExecutorForCevicheLifecycleManager();
  }
}
