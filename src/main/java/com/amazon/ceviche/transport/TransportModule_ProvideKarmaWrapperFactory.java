/*
 * Provides a KarmaWrapper that TransportModule builds from the Configuration obtained at request
 * time.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransportModule_ProvideKarmaWrapperFactory implements Factory<KarmaWrapper> {
  private final TransportModule module;

  private final Provider<Configuration> configProvider;

  public TransportModule_ProvideKarmaWrapperFactory(
      TransportModule module,
      Provider<Configuration> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public KarmaWrapper get() {
    // Each get fetches Configuration and builds a new wrapper; a null from the module raises
    // NullPointerException with the message below instead of being returned.
    KarmaWrapper provided = module.provideKarmaWrapper(configProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<KarmaWrapper> create(
      TransportModule module,
      Provider<Configuration> configProvider) {
    return new TransportModule_ProvideKarmaWrapperFactory(module, configProvider);
  }

  /** Proxies {@link TransportModule#provideKarmaWrapper(Configuration)}. */
  public static KarmaWrapper proxyProvideKarmaWrapper(TransportModule instance,
      Configuration configuration) {
    // The proxy skips that null check and uses the Configuration passed in.
    return instance.provideKarmaWrapper(configuration);
  }
}
