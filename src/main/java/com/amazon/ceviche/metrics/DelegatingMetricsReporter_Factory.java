/*
 * Builds a DelegatingMetricsReporter on each get() from a delegate provider, a blacklist provider
 * and a rate-limiter provider.
 */
package com.amazon.ceviche.metrics;

import com.amazon.p11.spy.metrics.MetricsReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DelegatingMetricsReporter_Factory implements Factory<DelegatingMetricsReporter> {
  private final Provider<MetricsReporter> delegateProvider;

  private final Provider<MetricsBlacklist> blacklistProvider;

  private final Provider<MetricsRateLimiter> rateLimiterProvider;

  public DelegatingMetricsReporter_Factory(Provider<MetricsReporter> delegateProvider,
      Provider<MetricsBlacklist> blacklistProvider, Provider<MetricsRateLimiter> rateLimiterProvider) {
    this.delegateProvider = delegateProvider;
    this.blacklistProvider = blacklistProvider;
    this.rateLimiterProvider = rateLimiterProvider;
  }

  @Override
  public DelegatingMetricsReporter get() {
    // Each get() constructs a new reporter and resolves all three providers anew. In
    // DaggerMetricsDeps only the delegate provider is wrapped in DoubleCheck, so the blacklist and
    // rate limiter come from fresh get() calls.
    return new DelegatingMetricsReporter(delegateProvider.get(), blacklistProvider.get(), rateLimiterProvider.get());
  }

  /**
   * Stores the providers without calling them.
   */
  public static Factory<DelegatingMetricsReporter> create(Provider<MetricsReporter> delegateProvider,
      Provider<MetricsBlacklist> blacklistProvider, Provider<MetricsRateLimiter> rateLimiterProvider) {
    return new DelegatingMetricsReporter_Factory(delegateProvider, blacklistProvider, rateLimiterProvider);
  }
}
