/*
 * Builds ContextTracker instances for Dagger from three providers: the CevicheInternal, the set of
 * ContextEvent objects and an ExecutorService. Each get call asks every provider again and
 * constructs a new tracker, so whether those values are shared depends on the providers
 * themselves. create is a static alternative to the constructor, and newContextTracker builds a
 * tracker directly from ready values without any provider.
 */
package com.amazon.ceviche.context;

import com.amazon.ceviche.CevicheInternal;

import dagger.internal.Factory;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * This class is used to create a {@link Factory&lt;ContextTracker&gt;} for Dagger
 */
public final class ContextTracker_Factory implements Factory<ContextTracker> {
  private final Provider<CevicheInternal> cevicheInternalProvider;

  private final Provider<Set<ContextEvent>> contextEventsProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  public ContextTracker_Factory(
      Provider<CevicheInternal> cevicheInternalProvider,
      Provider<Set<ContextEvent>> contextEventsProvider,
      Provider<ExecutorService> executorServiceProvider) {
    this.cevicheInternalProvider = cevicheInternalProvider;
    this.contextEventsProvider = contextEventsProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public ContextTracker get() {
    // Arguments are fetched in constructor order, so if a provider throws, no tracker is created.
    return new ContextTracker(cevicheInternalProvider.get(), contextEventsProvider.get(), executorServiceProvider.get());
  }

  public static Factory<ContextTracker> create(
      Provider<CevicheInternal> cevicheInternalProvider,
      Provider<Set<ContextEvent>> contextEventsProvider,
      Provider<ExecutorService> executorServiceProvider) {
    return new ContextTracker_Factory(cevicheInternalProvider, contextEventsProvider, executorServiceProvider);
  }

  /**
   * Proxies {@link ContextTracker#ContextTracker}
   */
  public static ContextTracker newContextTracker(CevicheInternal cevicheInternal,
      Set<ContextEvent> contextEvents, ExecutorService executorService) {
    return new ContextTracker(cevicheInternal, contextEvents, executorService);
  }
}
