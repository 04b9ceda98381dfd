/*
 * Dagger members injector that fills the messenger field of AppConfigurationMessengerService from
 * its provider, writing the package-private field directly.
 */
package com.amazon.ceviche.configuration;

import android.os.Messenger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppConfigurationMessengerService_MembersInjector implements MembersInjector<AppConfigurationMessengerService> {
  private final Provider<Messenger> messengerProvider;

  public AppConfigurationMessengerService_MembersInjector(
      Provider<Messenger> messengerProvider) {
    this.messengerProvider = messengerProvider;
  }

  public static MembersInjector<AppConfigurationMessengerService> create(
      Provider<Messenger> messengerProvider) {
    return new AppConfigurationMessengerService_MembersInjector(messengerProvider);
  }

  @Override
  public void injectMembers(AppConfigurationMessengerService instance) {
    // Asks the provider for a value on each injection; whether that Messenger is shared or new
    // depends on the provider.
    injectMessenger(instance, messengerProvider.get());
  }

  public static void injectMessenger(AppConfigurationMessengerService instance,
      Messenger messenger) {
    instance.messenger = messenger;
  }
}
