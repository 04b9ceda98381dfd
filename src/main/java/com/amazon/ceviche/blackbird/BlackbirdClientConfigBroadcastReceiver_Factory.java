/*
 * Dagger factory that creates BlackbirdClientConfigBroadcastReceiver instances. get() builds the
 * receiver with its no-argument constructor. It then fills both @Inject fields through the static
 * methods of BlackbirdClientConfigBroadcastReceiver_MembersInjector, taking a fresh value from
 * each provider on every call.
 */
package com.amazon.ceviche.blackbird;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlackbirdClientConfigBroadcastReceiver_Factory implements Factory<BlackbirdClientConfigBroadcastReceiver> {
  private final Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider;

  private final Provider<Configuration> configurationProvider;

  public BlackbirdClientConfigBroadcastReceiver_Factory(
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<Configuration> configurationProvider) {
    this.blackbirdDeviceAttributesProvider = blackbirdDeviceAttributesProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public BlackbirdClientConfigBroadcastReceiver get() {
    // The receiver has no @Inject constructor, so its dependencies are set after construction:
    // attributes first, then configuration.
    BlackbirdClientConfigBroadcastReceiver instance = new BlackbirdClientConfigBroadcastReceiver();
    BlackbirdClientConfigBroadcastReceiver_MembersInjector.injectBlackbirdDeviceAttributes(instance, blackbirdDeviceAttributesProvider.get());
    BlackbirdClientConfigBroadcastReceiver_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; no value is fetched from them until get() runs.
   */
  public static Factory<BlackbirdClientConfigBroadcastReceiver> create(
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<Configuration> configurationProvider) {
    return new BlackbirdClientConfigBroadcastReceiver_Factory(blackbirdDeviceAttributesProvider, configurationProvider);
  }

  /**
   * Creates an instance of {@link BlackbirdClientConfigBroadcastReceiver} without member injection.
   */
  public static BlackbirdClientConfigBroadcastReceiver newBlackbirdClientConfigBroadcastReceiver() {
    // Both @Inject fields stay null on this instance until they are set by some other means.
    return new BlackbirdClientConfigBroadcastReceiver();
  }
}
