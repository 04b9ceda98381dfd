/*
 * A Dagger Factory that builds a MetricsRateLimiter from the Prefs provider. It uses the
 * one-argument constructor, so each limiter gets a fresh clock and an empty limited set.
 */
package com.amazon.ceviche.metrics;

import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricsRateLimiter_Factory implements Factory<MetricsRateLimiter> {
  private final Provider<Prefs> prefsProvider;

  public MetricsRateLimiter_Factory(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override public MetricsRateLimiter get() {
    // This factory does not cache; each get creates a new limiter with its own empty limited set
    // until setRateLimited is called.
    return new MetricsRateLimiter(prefsProvider.get());
  }

  public static Factory<MetricsRateLimiter> create(Provider<Prefs> prefsProvider) {
          return new MetricsRateLimiter_Factory(prefsProvider);
      }
}
