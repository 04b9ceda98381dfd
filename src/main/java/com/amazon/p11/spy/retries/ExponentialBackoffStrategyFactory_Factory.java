/*
 * Dagger factory that builds an ExponentialBackoffStrategyFactory from three injected Long
 * providers, for initial delay, max delay and retry count.
 */
package com.amazon.p11.spy.retries;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExponentialBackoffStrategyFactory_Factory implements Factory<ExponentialBackoffStrategyFactory> {
  private final Provider<Long> initialDelayMillisecondsProvider;

  private final Provider<Long> maxDelayMillisecondsProvider;

  private final Provider<Long> maxRetriesProvider;

  public ExponentialBackoffStrategyFactory_Factory(
      Provider<Long> initialDelayMillisecondsProvider,
      Provider<Long> maxDelayMillisecondsProvider,
      Provider<Long> maxRetriesProvider) {
    this.initialDelayMillisecondsProvider = initialDelayMillisecondsProvider;
    this.maxDelayMillisecondsProvider = maxDelayMillisecondsProvider;
    this.maxRetriesProvider = maxRetriesProvider;
  }

  @Override
  public ExponentialBackoffStrategyFactory get() {
    // Each get reads all three providers again and returns a new factory; the values are unboxed
    // to long, so a provider that returns null throws NullPointerException here.
    return new ExponentialBackoffStrategyFactory(initialDelayMillisecondsProvider.get(), maxDelayMillisecondsProvider.get(), maxRetriesProvider.get());
  }

  public static Factory<ExponentialBackoffStrategyFactory> create(
      Provider<Long> initialDelayMillisecondsProvider, Provider<Long> maxDelayMillisecondsProvider,
      Provider<Long> maxRetriesProvider) {
    // create only wraps the providers in argument order; nothing is read from them until get is
    // called.
    return new ExponentialBackoffStrategyFactory_Factory(initialDelayMillisecondsProvider, maxDelayMillisecondsProvider, maxRetriesProvider);
  }
}
