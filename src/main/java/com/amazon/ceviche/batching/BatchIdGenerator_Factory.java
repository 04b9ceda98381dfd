/*
 * Creates a BatchIdGenerator for Dagger, building a new generator from the Prefs provider on every
 * get call; every generator reads and writes the same preference key through the Prefs it
 * receives.
 */
package com.amazon.ceviche.batching;

import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchIdGenerator_Factory implements Factory<BatchIdGenerator> {
  private final Provider<Prefs> prefsProvider;

  public BatchIdGenerator_Factory(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public BatchIdGenerator get() {
    return new BatchIdGenerator(prefsProvider.get());
  }

  public static Factory<BatchIdGenerator> create(Provider<Prefs> prefsProvider) {
    return new BatchIdGenerator_Factory(prefsProvider);
  }
}
