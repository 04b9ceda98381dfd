/*
 * Dagger factory that builds a new CevicheLifecycleManager on every get, fetching the executor and
 * listener set from their providers at that moment; create wraps the two providers in a new
 * factory.
 */
package com.amazon.ceviche.lifecycle;

import dagger.internal.Factory;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class CevicheLifecycleManager_Factory implements Factory<CevicheLifecycleManager> {
  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<Set<CevicheLifecycleListener>> listenersProvider;

  public CevicheLifecycleManager_Factory(Provider<ExecutorService> executorServiceProvider,
      Provider<Set<CevicheLifecycleListener>> listenersProvider) {
    this.executorServiceProvider = executorServiceProvider;
    this.listenersProvider = listenersProvider;
  }

  @Override
  public CevicheLifecycleManager get() {
    // Both providers are asked on each call, so whether managers share an executor or a listener
    // set depends on how those providers are scoped.
    return new CevicheLifecycleManager(executorServiceProvider.get(), listenersProvider.get());
  }

  public static Factory<CevicheLifecycleManager> create(
      Provider<ExecutorService> executorServiceProvider,
      Provider<Set<CevicheLifecycleListener>> listenersProvider) {
    return new CevicheLifecycleManager_Factory(executorServiceProvider, listenersProvider);
  }
}
