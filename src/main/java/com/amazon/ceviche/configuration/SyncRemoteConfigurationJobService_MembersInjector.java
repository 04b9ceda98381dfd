/*
 * Fills the injected syncRemoteConfiguration field of a SyncRemoteConfigurationJobService that
 * already exists, because the platform creates the service and constructor injection cannot apply.
 * Each injectMembers call takes a value from the provider at that moment.
 */
package com.amazon.ceviche.configuration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncRemoteConfigurationJobService_MembersInjector implements MembersInjector<SyncRemoteConfigurationJobService> {
  private final Provider<SyncRemoteConfiguration> syncRemoteConfigurationProvider;

  public SyncRemoteConfigurationJobService_MembersInjector(
      Provider<SyncRemoteConfiguration> syncRemoteConfigurationProvider) {
    this.syncRemoteConfigurationProvider = syncRemoteConfigurationProvider;
  }

  public static MembersInjector<SyncRemoteConfigurationJobService> create(
      Provider<SyncRemoteConfiguration> syncRemoteConfigurationProvider) {
    return new SyncRemoteConfigurationJobService_MembersInjector(syncRemoteConfigurationProvider);
  }

  @Override
  public void injectMembers(SyncRemoteConfigurationJobService instance) {
    injectSyncRemoteConfiguration(instance, syncRemoteConfigurationProvider.get());
  }

  public static void injectSyncRemoteConfiguration(SyncRemoteConfigurationJobService instance,
      SyncRemoteConfiguration syncRemoteConfiguration) {
    // Writes the package-private field directly, which works because this class is in the same
    // package as the service.
    instance.syncRemoteConfiguration = syncRemoteConfiguration;
  }
}
