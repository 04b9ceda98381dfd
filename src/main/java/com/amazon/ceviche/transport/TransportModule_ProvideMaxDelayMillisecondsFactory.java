/*
 * Exposes the configured maximum retry delay as a boxed Long, read through the module from the
 * Configuration provider.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportModule_ProvideMaxDelayMillisecondsFactory implements Factory<Long> {
  private final TransportModule module;

  private final Provider<Configuration> configurationProvider;

  public TransportModule_ProvideMaxDelayMillisecondsFactory(
      TransportModule module,
      Provider<Configuration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public Long get() {
    // Read anew on every get rather than cached here; boxing a primitive long means the result is
    // never null, so no precondition check is needed.
    long provided = module.provideMaxDelayMilliseconds(configurationProvider.get());
    return Long.valueOf(provided);
  }

  public static Factory<Long> create(
      TransportModule module,
      Provider<Configuration> configurationProvider) {
    return new TransportModule_ProvideMaxDelayMillisecondsFactory(module, configurationProvider);
  }

  /** Proxies {@link TransportModule#provideMaxDelayMilliseconds(Configuration)}. */
  public static long proxyProvideMaxDelayMilliseconds(TransportModule instance,
      Configuration configuration) {
    return instance.provideMaxDelayMilliseconds(configuration);
  }
}
