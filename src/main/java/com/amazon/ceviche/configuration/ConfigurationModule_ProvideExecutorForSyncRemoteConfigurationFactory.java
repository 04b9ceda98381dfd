/*
 * Dagger factory for the sync executor; it has no dependencies, so a single shared INSTANCE serves
 * every create call, yet each get still returns a new executor.
 */
package com.amazon.ceviche.configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class ConfigurationModule_ProvideExecutorForSyncRemoteConfigurationFactory implements Factory<ExecutorService> {
  private static final ConfigurationModule_ProvideExecutorForSyncRemoteConfigurationFactory INSTANCE = new ConfigurationModule_ProvideExecutorForSyncRemoteConfigurationFactory();

  @Override
  public ExecutorService get() {
    // A null from the module method fails here with a NullPointerException carrying this message;
    // the proxy method below skips that check.
    return Preconditions.checkNotNull(ConfigurationModule.provideExecutorForSyncRemoteConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create() {
    return INSTANCE;
  }

  public static ExecutorService proxyProvideExecutorForSyncRemoteConfiguration(
      ) {
    return ConfigurationModule.provideExecutorForSyncRemoteConfiguration();
  }
}
