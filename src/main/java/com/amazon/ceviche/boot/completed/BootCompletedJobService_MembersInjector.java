/*
 * Fills the three @Inject fields of BootCompletedJobService by taking one value from each provider
 * and assigning it straight to the field. injectMembers fetches them in a fixed order: manager,
 * timestamp manager, then configuration. Whether a fetch builds a new object or returns a shared
 * one depends on how that type is bound. The static inject methods set a single field from a value
 * the caller already has, with no provider involved.
 */
package com.amazon.ceviche.boot.completed;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.timestamps.TimestampManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootCompletedJobService_MembersInjector implements MembersInjector<BootCompletedJobService> {
  private final Provider<OnBootCompletedManager> bootCompletedManagerProvider;

  private final Provider<TimestampManager> timestampManagerProvider;

  private final Provider<Configuration> configurationProvider;

  public BootCompletedJobService_MembersInjector(
      Provider<OnBootCompletedManager> bootCompletedManagerProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<Configuration> configurationProvider) {
    this.bootCompletedManagerProvider = bootCompletedManagerProvider;
    this.timestampManagerProvider = timestampManagerProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<BootCompletedJobService> create(
      Provider<OnBootCompletedManager> bootCompletedManagerProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<Configuration> configurationProvider) {
    return new BootCompletedJobService_MembersInjector(bootCompletedManagerProvider, timestampManagerProvider, configurationProvider);
  }

  @Override
  public void injectMembers(BootCompletedJobService instance) {
    // Each injectMembers call asks every provider again, so injecting twice may assign different
    // instances.
    injectBootCompletedManager(instance, bootCompletedManagerProvider.get());
    injectTimestampManager(instance, timestampManagerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectBootCompletedManager(BootCompletedJobService instance, OnBootCompletedManager bootCompletedManager) {
    // A direct write works because the target fields are package-private and in this same package.
    instance.bootCompletedManager = bootCompletedManager;
  }

  public static void injectTimestampManager(BootCompletedJobService instance, TimestampManager timestampManager) {
    instance.timestampManager = timestampManager;
  }

  public static void injectConfiguration(BootCompletedJobService instance, Configuration configuration) {
    instance.configuration = configuration;
  }
}
