/*
 * Exposes OnTimeSyncedModule.provideTimeSyncListeners to Dagger as a Factory of the listener set.
 * get resolves both scheduler providers, calls the module method and rejects a null result. create
 * wraps the providers. The static proxy calls the module method directly with ready values and
 * skips the null check.
 */
package com.amazon.ceviche.timestamps;

import com.amazon.ceviche.context.ContextTrackerJobScheduler;
import com.amazon.ceviche.transport.BatchPurgeTransportJobScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class OnTimeSyncedModule_ProvideTimeSyncListenersFactory implements Factory<Set<OnTimeSyncedListener>> {
  private final Provider<BatchPurgeTransportJobScheduler> batchPurgeTransportJobSchedulerProvider;

  private final Provider<ContextTrackerJobScheduler> contextTrackerProvider;

  public OnTimeSyncedModule_ProvideTimeSyncListenersFactory(
      Provider<BatchPurgeTransportJobScheduler> batchPurgeTransportJobSchedulerProvider,
      Provider<ContextTrackerJobScheduler> contextTrackerProvider) {
    this.batchPurgeTransportJobSchedulerProvider = batchPurgeTransportJobSchedulerProvider;
    this.contextTrackerProvider = contextTrackerProvider;
  }

  @Override
  public Set<OnTimeSyncedListener> get() {
    Set<OnTimeSyncedListener> listeners = OnTimeSyncedModule.provideTimeSyncListeners(batchPurgeTransportJobSchedulerProvider.get(), contextTrackerProvider.get());
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null. A missing set therefore fails here rather than later in OnTimeSyncedManager's loop.
    Preconditions.checkNotNull(listeners, "Cannot return null from a non-@Nullable @Provides method");
    return listeners;
  }

  public static Factory<Set<OnTimeSyncedListener>> create(
      Provider<BatchPurgeTransportJobScheduler> batchPurgeTransportJobSchedulerProvider,
      Provider<ContextTrackerJobScheduler> contextTrackerProvider) {
    return new OnTimeSyncedModule_ProvideTimeSyncListenersFactory(batchPurgeTransportJobSchedulerProvider, contextTrackerProvider);
  }

  public static Set<OnTimeSyncedListener> proxyProvideTimeSyncListeners(
      BatchPurgeTransportJobScheduler batchPurgeTransportJobScheduler,
      ContextTrackerJobScheduler contextTrackerScheduler) {
    // Unlike get, this returns the module's result without a null check.
    return OnTimeSyncedModule.provideTimeSyncListeners(batchPurgeTransportJobScheduler, contextTrackerScheduler);
  }
}
