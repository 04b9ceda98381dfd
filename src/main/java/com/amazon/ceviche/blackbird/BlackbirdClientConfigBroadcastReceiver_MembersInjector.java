/*
 * Sets the two @Inject fields of an existing BlackbirdClientConfigBroadcastReceiver. injectMembers
 * reads one value from each provider and passes it to the static inject methods.
 * BlackbirdClientConfigBroadcastReceiver_Factory also calls those static methods directly after it
 * constructs a receiver. Because the static methods assign package-private fields, this class has
 * to stay in the receiver's package.
 */
package com.amazon.ceviche.blackbird;

import com.amazon.ceviche.configuration.Configuration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackbirdClientConfigBroadcastReceiver_MembersInjector implements MembersInjector<BlackbirdClientConfigBroadcastReceiver> {
  private final Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider;

  private final Provider<Configuration> configurationProvider;

  public BlackbirdClientConfigBroadcastReceiver_MembersInjector(
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<Configuration> configurationProvider) {
    this.blackbirdDeviceAttributesProvider = blackbirdDeviceAttributesProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<BlackbirdClientConfigBroadcastReceiver> create(
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider,
      Provider<Configuration> configurationProvider) {
    return new BlackbirdClientConfigBroadcastReceiver_MembersInjector(blackbirdDeviceAttributesProvider, configurationProvider);
  }

  @Override
  public void injectMembers(BlackbirdClientConfigBroadcastReceiver instance) {
    // Each call asks both providers again and overwrites whatever the fields held before.
    injectBlackbirdDeviceAttributes(instance, blackbirdDeviceAttributesProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  public static void injectBlackbirdDeviceAttributes(
      BlackbirdClientConfigBroadcastReceiver instance,
      BlackbirdDeviceAttributes blackbirdDeviceAttributes) {
    // Direct field write, which works only because the field has no private modifier.
    instance.blackbirdDeviceAttributes = blackbirdDeviceAttributes;
  }

  public static void injectConfiguration(
      BlackbirdClientConfigBroadcastReceiver instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }
}
