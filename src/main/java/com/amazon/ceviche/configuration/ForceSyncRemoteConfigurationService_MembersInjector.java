/*
 * Injection of a ForceSyncRemoteConfigurationService goes through injectMembers, which takes one
 * SyncRemoteConfiguration from the stored provider and passes it to the static injector that
 * writes the field; being public and static, that injector also lets code that already holds a
 * value set the field without a provider.
 */
package com.amazon.ceviche.configuration;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a ForceSyncRemoteConfigurationService. The field is package-private so
 * this class can write it directly.
 */
public final class ForceSyncRemoteConfigurationService_MembersInjector implements MembersInjector<ForceSyncRemoteConfigurationService> {
  private final Provider<SyncRemoteConfiguration> syncRemoteConfigurationProvider;

  public ForceSyncRemoteConfigurationService_MembersInjector(
      Provider<SyncRemoteConfiguration> syncRemoteConfigurationProvider) {
    this.syncRemoteConfigurationProvider = syncRemoteConfigurationProvider;
  }

  public static MembersInjector<ForceSyncRemoteConfigurationService> create(
      Provider<SyncRemoteConfiguration> syncRemoteConfigurationProvider) {
    return new ForceSyncRemoteConfigurationService_MembersInjector(syncRemoteConfigurationProvider);
  }

  @Override
  public void injectMembers(ForceSyncRemoteConfigurationService instance) {
    // The provider is asked again on each injection, so whether instances share one
    // SyncRemoteConfiguration depends on how that provider is scoped.
    injectSyncRemoteConfiguration(instance, syncRemoteConfigurationProvider.get());
  }

  public static void injectSyncRemoteConfiguration(ForceSyncRemoteConfigurationService instance,
      SyncRemoteConfiguration syncRemoteConfiguration) {
    instance.syncRemoteConfiguration = syncRemoteConfiguration;
  }
}
