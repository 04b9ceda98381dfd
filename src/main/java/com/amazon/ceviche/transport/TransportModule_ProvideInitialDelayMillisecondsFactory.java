/*
 * Exposes the configured initial retry delay as a boxed Long by calling the module with the
 * Configuration from its provider.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportModule_ProvideInitialDelayMillisecondsFactory implements Factory<Long> {
  private final TransportModule module;

  private final Provider<Configuration> configurationProvider;

  public TransportModule_ProvideInitialDelayMillisecondsFactory(
      TransportModule module,
      Provider<Configuration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public Long get() {
    // The value is fetched again on every get rather than cached here. No null check is needed
    // because Long.valueOf boxes a primitive that cannot be null.
    long provided = module.provideInitialDelayMilliseconds(configurationProvider.get());
    return Long.valueOf(provided);
  }

  public static Factory<Long> create(
      TransportModule module,
      Provider<Configuration> configurationProvider) {
    return new TransportModule_ProvideInitialDelayMillisecondsFactory(module, configurationProvider);
  }

  /** Proxies {@link TransportModule#provideInitialDelayMilliseconds(Configuration)}. */
  public static long proxyProvideInitialDelayMilliseconds(TransportModule instance,
      Configuration configuration) {
    return instance.provideInitialDelayMilliseconds(configuration);
  }
}
