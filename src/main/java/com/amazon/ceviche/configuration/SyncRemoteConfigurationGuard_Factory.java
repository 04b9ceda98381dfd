/*
 * Dagger factory that builds a new SyncRemoteConfigurationGuard on each get call, taking the Prefs
 * and Clock from their providers at that moment, so the guard gets its default jitter and
 * preferences key.
 */
package com.amazon.ceviche.configuration;

import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncRemoteConfigurationGuard_Factory implements Factory<SyncRemoteConfigurationGuard> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<Clock> clockProvider;

  public SyncRemoteConfigurationGuard_Factory(Provider<Prefs> prefsProvider, Provider<Clock> clockProvider) {
    this.prefsProvider = prefsProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public SyncRemoteConfigurationGuard get() {
    return new SyncRemoteConfigurationGuard(prefsProvider.get(), clockProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is resolved until get is called.
   */
  public static Factory<SyncRemoteConfigurationGuard> create(
      Provider<Prefs> prefsProvider, Provider<Clock> clockProvider) {
    return new SyncRemoteConfigurationGuard_Factory(prefsProvider, clockProvider);
  }
}
