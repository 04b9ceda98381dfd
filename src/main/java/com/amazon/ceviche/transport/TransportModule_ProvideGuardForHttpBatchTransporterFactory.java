/*
 * Supplies a Guard by pulling Configuration and Prefs from their providers and passing both to
 * TransportModule.provideGuardForHttpBatchTransporter.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.p11.spy.guard.Guard;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransportModule_ProvideGuardForHttpBatchTransporterFactory implements Factory<Guard> {
  private final TransportModule module;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Prefs> prefsProvider;

  public TransportModule_ProvideGuardForHttpBatchTransporterFactory(
      TransportModule module,
      Provider<Configuration> configurationProvider,
      Provider<Prefs> prefsProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Guard get() {
    // Both providers are asked again on every get, configuration first, and a new Guard is built
    // each time; a null result fails the check below with NullPointerException.
    Guard provided = module.provideGuardForHttpBatchTransporter(configurationProvider.get(), prefsProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Guard> create(
      TransportModule module,
      Provider<Configuration> configurationProvider,
      Provider<Prefs> prefsProvider) {
    return new TransportModule_ProvideGuardForHttpBatchTransporterFactory(module, configurationProvider, prefsProvider);
  }

  /** Proxies {@link TransportModule#provideGuardForHttpBatchTransporter(Configuration, Prefs)}. */
  public static Guard proxyProvideGuardForHttpBatchTransporter(
      TransportModule instance,
      Configuration configuration,
      Prefs prefs) {
    // Unlike get, the proxy takes ready arguments and applies no null check to the result.
    return instance.provideGuardForHttpBatchTransporter(configuration, prefs);
  }
}
