/*
 * Dagger factory that wraps the static provideMessenger method, obtaining the message handler from
 * its provider on each get().
 */
package com.amazon.ceviche.blackbird;

import android.os.Messenger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BlackbirdModule_ProvideMessengerFactory implements Factory<Messenger> {
  private final Provider<BlackbirdMessageHandler> handlerProvider;

  public BlackbirdModule_ProvideMessengerFactory(Provider<BlackbirdMessageHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Messenger get() {
    // No module instance is needed because provideMessenger is static; every call produces a new
    // Messenger around the current handler.
    Messenger result = BlackbirdModule.provideMessenger(handlerProvider.get());
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Messenger> create(Provider<BlackbirdMessageHandler> handlerProvider) {
    return new BlackbirdModule_ProvideMessengerFactory(handlerProvider);
  }

  /**
   * Direct call without the provider or the non-null check.
   */
  public static Messenger proxyProvideMessenger(BlackbirdMessageHandler handler) {
    return BlackbirdModule.provideMessenger(handler);
  }
}
