/*
 * Builds the boot listener set by taking one scheduler from each provider and passing both to the
 * module's static method. get rejects a null result with a NullPointerException that carries the
 * given message. The module method returns a new set on every call, so that check does not fire
 * with its current body. The proxy method calls the same module method with instances the caller
 * passes in and skips the null check.
 */
package com.amazon.ceviche.boot.completed;

import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobScheduler;
import com.amazon.ceviche.context.ContextTrackerJobScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class OnBootCompletedModule_ProvideOnBootCompletedListenersFactory implements Factory<Set<OnBootCompletedListener>> {
  /**
   * Both providers are read on every get, so each call can assemble the set from different
   * scheduler instances.
   */
  private final Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider;

  private final Provider<ContextTrackerJobScheduler> contextTrackerJobSchedulerProvider;

  public OnBootCompletedModule_ProvideOnBootCompletedListenersFactory(
      Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider,
      Provider<ContextTrackerJobScheduler> contextTrackerJobSchedulerProvider) {
    this.syncRemoteConfigurationJobSchedulerProvider = syncRemoteConfigurationJobSchedulerProvider;
    this.contextTrackerJobSchedulerProvider = contextTrackerJobSchedulerProvider;
  }

  @Override
  public Set<OnBootCompletedListener> get() {
    // checkNotNull returns the set unchanged when it is non-null and throws otherwise.
    return Preconditions.checkNotNull(OnBootCompletedModule.provideOnBootCompletedListeners(syncRemoteConfigurationJobSchedulerProvider.get(), contextTrackerJobSchedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Set<OnBootCompletedListener>> create(
      Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider,
      Provider<ContextTrackerJobScheduler> contextTrackerJobSchedulerProvider) {
    return new OnBootCompletedModule_ProvideOnBootCompletedListenersFactory(syncRemoteConfigurationJobSchedulerProvider, contextTrackerJobSchedulerProvider);
  }

  public static Set<OnBootCompletedListener> proxyProvideOnBootCompletedListeners(
      SyncRemoteConfigurationJobScheduler syncRemoteConfigurationJobScheduler,
      ContextTrackerJobScheduler contextTrackerJobScheduler) {
    // Unlike get, this returns the module's result directly without checkNotNull.
    return OnBootCompletedModule.provideOnBootCompletedListeners(syncRemoteConfigurationJobScheduler, contextTrackerJobScheduler);
  }
}
