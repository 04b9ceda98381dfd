/*
 * Dagger factory for BlackbirdMessageHandler. get() builds the handler and then sets its
 * BlackbirdDeviceAttributes field through BlackbirdMessageHandler_MembersInjector, using a value
 * from the provider.
 */
package com.amazon.ceviche.blackbird;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlackbirdMessageHandler_Factory implements Factory<BlackbirdMessageHandler> {
  private final Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider;

  public BlackbirdMessageHandler_Factory(
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider) {
    this.blackbirdDeviceAttributesProvider = blackbirdDeviceAttributesProvider;
  }

  @Override
  public BlackbirdMessageHandler get() {
    // Construction binds the handler to the main looper before its field is set.
    BlackbirdMessageHandler instance = new BlackbirdMessageHandler();
    BlackbirdMessageHandler_MembersInjector.injectBlackbirdDeviceAttributes(instance, blackbirdDeviceAttributesProvider.get());
    return instance;
  }

  public static Factory<BlackbirdMessageHandler> create(
      Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider) {
    return new BlackbirdMessageHandler_Factory(blackbirdDeviceAttributesProvider);
  }

  /**
   * Creates an instance of {@link BlackbirdMessageHandler} without member injection.
   */
  public static BlackbirdMessageHandler newBlackbirdMessageHandler() {
    // The attributes field stays null on this instance until it is set by some other means.
    return new BlackbirdMessageHandler();
  }
}
