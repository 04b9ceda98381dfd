/*
 * Exposes the configured maximum retry count as a boxed Long, read through the module from the
 * Configuration provider.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportModule_ProvideMaxRetriesFactory implements Factory<Long> {
  private final TransportModule module;

  private final Provider<Configuration> configurationProvider;

  public TransportModule_ProvideMaxRetriesFactory(
      TransportModule module,
      Provider<Configuration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public Long get() {
    // Fetched anew on each get; the module passes the value through without bounds, and boxing a
    // primitive needs no null check.
    long provided = module.provideMaxRetries(configurationProvider.get());
    return Long.valueOf(provided);
  }

  public static Factory<Long> create(
      TransportModule module,
      Provider<Configuration> configurationProvider) {
    return new TransportModule_ProvideMaxRetriesFactory(module, configurationProvider);
  }

  /** Proxies {@link TransportModule#provideMaxRetries(Configuration)}. */
  public static long proxyProvideMaxRetries(TransportModule instance, Configuration configuration) {
    return instance.provideMaxRetries(configuration);
  }
}
