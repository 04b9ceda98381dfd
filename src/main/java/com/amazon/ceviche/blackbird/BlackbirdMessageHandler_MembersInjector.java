/*
 * Fills the BlackbirdDeviceAttributes field of an existing BlackbirdMessageHandler. injectMembers
 * fetches a value from the provider and passes it to the static method, which the factory also
 * calls directly.
 */
package com.amazon.ceviche.blackbird;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackbirdMessageHandler_MembersInjector implements MembersInjector<BlackbirdMessageHandler> {
  private final Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider;

  public BlackbirdMessageHandler_MembersInjector(
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider) {
    this.blackbirdDeviceAttributesProvider = blackbirdDeviceAttributesProvider;
  }

  public static MembersInjector<BlackbirdMessageHandler> create(
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider) {
    return new BlackbirdMessageHandler_MembersInjector(blackbirdDeviceAttributesProvider);
  }

  @Override
  public void injectMembers(BlackbirdMessageHandler instance) {
    injectBlackbirdDeviceAttributes(instance, blackbirdDeviceAttributesProvider.get());
  }

  public static void injectBlackbirdDeviceAttributes(
      BlackbirdMessageHandler instance,
      BlackbirdDeviceAttributes blackbirdDeviceAttributes) {
    // Writes the package-private field directly, so this class must share the handler's package; a
    // second call replaces the earlier value.
    instance.blackbirdDeviceAttributes = blackbirdDeviceAttributes;
  }
}
