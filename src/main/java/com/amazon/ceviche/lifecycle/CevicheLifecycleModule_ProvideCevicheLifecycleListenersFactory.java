/*
 * Dagger factory for the startup listener set. get fetches the four listeners from their providers
 * and passes them to CevicheLifecycleModule.provideCevicheLifecycleListeners, so a fresh set is
 * built on every call. Preconditions.checkNotNull turns a null result into an exception with the
 * message shown. create wraps the four providers in a new factory, and the static proxy method
 * calls the module method directly for callers that already hold the listener instances.
 */
package com.amazon.ceviche.lifecycle;

import com.amazon.ceviche.LogCevicheVersion;
import com.amazon.ceviche.RolloutEnabler;
import com.amazon.ceviche.blackbird.BlackbirdClientInitializer;
import com.amazon.ceviche.pipelines.asap.AsapPipelineRestterInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class CevicheLifecycleModule_ProvideCevicheLifecycleListenersFactory implements Factory<Set<CevicheLifecycleListener>> {
  private final Provider<AsapPipelineRestterInitializer> asapPipelineRestterInitializerProvider;

  private final Provider<LogCevicheVersion> logCevicheVersionProvider;

  private final Provider<RolloutEnabler> rolloutEnablerProvider;

  private final Provider<BlackbirdClientInitializer> blackbirdClientInitializerProvider;

  public CevicheLifecycleModule_ProvideCevicheLifecycleListenersFactory(
      Provider<AsapPipelineRestterInitializer> asapPipelineRestterInitializerProvider,
      Provider<LogCevicheVersion> logCevicheVersionProvider,
      Provider<RolloutEnabler> rolloutEnablerProvider,
      Provider<BlackbirdClientInitializer> blackbirdClientInitializerProvider) {
    this.asapPipelineRestterInitializerProvider = asapPipelineRestterInitializerProvider;
    this.logCevicheVersionProvider = logCevicheVersionProvider;
    this.rolloutEnablerProvider = rolloutEnablerProvider;
    this.blackbirdClientInitializerProvider = blackbirdClientInitializerProvider;
  }

  @Override
  public Set<CevicheLifecycleListener> get() {
    // Java evaluates the arguments left to right, so the providers are queried in the order the
    // listeners later start, asapPipelineRestterInitializerProvider first and
    // blackbirdClientInitializerProvider last.
    return Preconditions.checkNotNull(CevicheLifecycleModule.provideCevicheLifecycleListeners(asapPipelineRestterInitializerProvider.get(), logCevicheVersionProvider.get(), rolloutEnablerProvider.get(), blackbirdClientInitializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory each time, unlike the executor factory, which hands out one shared
   * instance.
   */
  public static Factory<Set<CevicheLifecycleListener>> create(
      Provider<AsapPipelineRestterInitializer> asapPipelineRestterInitializerProvider,
      Provider<LogCevicheVersion> logCevicheVersionProvider,
      Provider<RolloutEnabler> rolloutEnablerProvider,
      Provider<BlackbirdClientInitializer> blackbirdClientInitializerProvider) {
    return new CevicheLifecycleModule_ProvideCevicheLifecycleListenersFactory(asapPipelineRestterInitializerProvider, logCevicheVersionProvider, rolloutEnablerProvider, blackbirdClientInitializerProvider);
  }

  /**
   * Unlike get, this path has no null check, though the module method shown returns a newly built
   * set and so is never null.
   */
  public static Set<CevicheLifecycleListener> proxyProvideCevicheLifecycleListeners(
      AsapPipelineRestterInitializer asapPipelineResterInitializer,
      LogCevicheVersion logCevicheVersion, RolloutEnabler rolloutEnabler,
      BlackbirdClientInitializer blackbirdClientInitializer) {
    return CevicheLifecycleModule.provideCevicheLifecycleListeners(asapPipelineResterInitializer, logCevicheVersion, rolloutEnabler, blackbirdClientInitializer);
  }
}
