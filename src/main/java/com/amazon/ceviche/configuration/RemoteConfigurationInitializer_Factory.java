/*
 * Builds a RemoteConfigurationInitializer from four providers: the manager factory, the app
 * Configuration, the AdConfiguration and the sync job scheduler. Unlike the module factories,
 * get() has no null check, because a constructor call cannot yield null.
 */
package com.amazon.ceviche.configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigurationInitializer_Factory implements Factory<RemoteConfigurationInitializer> {
  private final Provider<RemoteConfigurationManagerFactory> remoteConfigurationManagerFactoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<AdConfiguration> adConfigurationProvider;

  private final Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider;

  public RemoteConfigurationInitializer_Factory(
      Provider<RemoteConfigurationManagerFactory> remoteConfigurationManagerFactoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider) {
    this.remoteConfigurationManagerFactoryProvider = remoteConfigurationManagerFactoryProvider;
    this.configurationProvider = configurationProvider;
    this.adConfigurationProvider = adConfigurationProvider;
    this.syncRemoteConfigurationJobSchedulerProvider = syncRemoteConfigurationJobSchedulerProvider;
  }

  @Override
  public RemoteConfigurationInitializer get() {
    // Makes a new initializer on every call, reading the four providers in constructor parameter
    // order. Nothing runs until the caller invokes init(context), which loads both saved
    // configurations and schedules the sync job. Two calls give two initializers, and whether they
    // share one Configuration depends on the Configuration provider.
    return new RemoteConfigurationInitializer(remoteConfigurationManagerFactoryProvider.get(),
        configurationProvider.get(), adConfigurationProvider.get(),
        syncRemoteConfigurationJobSchedulerProvider.get());
  }

  /**
   * Takes its arguments in the same order as the constructor.
   */
  public static Factory<RemoteConfigurationInitializer> create(
      Provider<RemoteConfigurationManagerFactory> remoteConfigurationManagerFactoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider) {
    return new RemoteConfigurationInitializer_Factory(remoteConfigurationManagerFactoryProvider,
        configurationProvider, adConfigurationProvider, syncRemoteConfigurationJobSchedulerProvider);
  }
}
