/*
 * Dagger factory that builds a BlackbirdMessengerService from a Context provider and a Messenger
 * provider, reading both only when get() is called.
 */
package com.amazon.ceviche.blackbird;

import android.content.Context;
import android.os.Messenger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlackbirdMessengerService_Factory implements Factory<BlackbirdMessengerService> {
  private final Provider<Context> contextProvider;

  private final Provider<Messenger> messengerProvider;

  public BlackbirdMessengerService_Factory(Provider<Context> contextProvider, Provider<Messenger> messengerProvider) {
    this.contextProvider = contextProvider;
    this.messengerProvider = messengerProvider;
  }

  @Override
  public BlackbirdMessengerService get() {
    // Each call yields a new service object with its own queue and binding state; any sharing has
    // to come from the component's scoping, not from this factory.
    return new BlackbirdMessengerService(contextProvider.get(), messengerProvider.get());
  }

  public static Factory<BlackbirdMessengerService> create(Provider<Context> contextProvider, Provider<Messenger> messengerProvider) {
    return new BlackbirdMessengerService_Factory(contextProvider, messengerProvider);
  }
}
