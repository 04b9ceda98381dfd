/*
 * Assigns the timestampManager and onTimeSyncedManager fields of a TimeSyncedService, which the
 * service requests through its inject call in onHandleWork. injectMembers resolves each provider
 * once per call, setting the timestamp manager first. The static helpers assign supplied values
 * directly.
 */
package com.amazon.ceviche.timestamps;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeSyncedService_MembersInjector implements MembersInjector<TimeSyncedService> {
  private final Provider<TimestampManager> timestampManagerProvider;

  private final Provider<OnTimeSyncedManager> onTimeSyncedManagerProvider;

  public TimeSyncedService_MembersInjector(Provider<TimestampManager> timestampManagerProvider,
      Provider<OnTimeSyncedManager> onTimeSyncedManagerProvider) {
    this.timestampManagerProvider = timestampManagerProvider;
    this.onTimeSyncedManagerProvider = onTimeSyncedManagerProvider;
  }

  public static MembersInjector<TimeSyncedService> create(
      Provider<TimestampManager> timestampManagerProvider,
      Provider<OnTimeSyncedManager> onTimeSyncedManagerProvider) {
    return new TimeSyncedService_MembersInjector(timestampManagerProvider, onTimeSyncedManagerProvider);
  }

  @Override
  public void injectMembers(TimeSyncedService instance) {
    // onHandleWork reads both fields right after injection, so neither may be left unset.
    injectTimestampManager(instance, timestampManagerProvider.get());
    injectOnTimeSyncedManager(instance, onTimeSyncedManagerProvider.get());
  }

  public static void injectTimestampManager(TimeSyncedService instance,
      TimestampManager timestampManager) {
    instance.timestampManager = timestampManager;
  }

  public static void injectOnTimeSyncedManager(TimeSyncedService instance,
      OnTimeSyncedManager onTimeSyncedManager) {
    instance.onTimeSyncedManager = onTimeSyncedManager;
  }
}
