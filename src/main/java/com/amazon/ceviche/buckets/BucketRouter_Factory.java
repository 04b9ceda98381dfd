/*
 * Dagger factory that builds a new BucketRouter on each get call, reading the Configuration from
 * the provider at that moment, so routes are loaded once for each router built.
 */
package com.amazon.ceviche.buckets;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BucketRouter_Factory implements Factory<BucketRouter> {
  private final Provider<Configuration> configurationProvider;

  public BucketRouter_Factory(Provider<Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public BucketRouter get() {
    return new BucketRouter(configurationProvider.get());
  }

  public static Factory<BucketRouter> create(Provider<Configuration> configurationProvider) {
    return new BucketRouter_Factory(configurationProvider);
  }
}
