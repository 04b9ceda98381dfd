/*
 * Supplies EndpointRouter instances to Dagger. Each get call takes the built-in endpoint map,
 * configuration, customer metadata, KarmaWrapper and Prefs from their providers and builds a new
 * router.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class EndpointRouter_Factory implements Factory<EndpointRouter> {
  private final Provider<Map<String, String>> endpointsProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<CustomerMetadata> customerMetadataProvider;

  private final Provider<KarmaWrapper> karmaWrapperProvider;

  private final Provider<Prefs> prefsProvider;

  public EndpointRouter_Factory(Provider<Map<String, String>> endpointsProvider,
      Provider<Configuration> configurationProvider,
      Provider<CustomerMetadata> customerMetadataProvider,
      Provider<KarmaWrapper> karmaWrapperProvider, Provider<Prefs> prefsProvider) {
    this.endpointsProvider = endpointsProvider;
    this.configurationProvider = configurationProvider;
    this.customerMetadataProvider = customerMetadataProvider;
    this.karmaWrapperProvider = karmaWrapperProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public EndpointRouter get() {
    // Each router has its own endpointKey field, but the percentile lives in Prefs under a fixed
    // key, so routers built on the same Prefs fall into the same routing bucket.
    return new EndpointRouter(
        endpointsProvider.get(),
        configurationProvider.get(),
        customerMetadataProvider.get(),
        karmaWrapperProvider.get(),
        prefsProvider.get());
  }

  /**
   * Static entry point that wraps the five providers in a new factory without resolving any of
   * them.
   */
  public static Factory<EndpointRouter> create(Provider<Map<String, String>> endpointsProvider,
      Provider<Configuration> configurationProvider,
      Provider<CustomerMetadata> customerMetadataProvider,
      Provider<KarmaWrapper> karmaWrapperProvider, Provider<Prefs> prefsProvider) {
    return new EndpointRouter_Factory(endpointsProvider, configurationProvider,
        customerMetadataProvider, karmaWrapperProvider, prefsProvider);
  }
}
