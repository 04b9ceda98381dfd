/*
 * Dagger factory for BlackbirdClientInitializer, which receives its broadcast receiver through an
 * @Inject constructor. Each get() call asks the provider for a receiver and passes it to that
 * constructor, so no member injection step follows.
 */
package com.amazon.ceviche.blackbird;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlackbirdClientInitializer_Factory implements Factory<BlackbirdClientInitializer> {
  private final Provider<BlackbirdClientConfigBroadcastReceiver> blackbirdClientConfigBroadcastReceiverProvider;

  public BlackbirdClientInitializer_Factory(
      Provider<BlackbirdClientConfigBroadcastReceiver> blackbirdClientConfigBroadcastReceiverProvider) {
    this.blackbirdClientConfigBroadcastReceiverProvider = blackbirdClientConfigBroadcastReceiverProvider;
  }

  @Override
  public BlackbirdClientInitializer get() {
    return new BlackbirdClientInitializer(blackbirdClientConfigBroadcastReceiverProvider.get());
  }

  public static Factory<BlackbirdClientInitializer> create(
      Provider<BlackbirdClientConfigBroadcastReceiver> blackbirdClientConfigBroadcastReceiverProvider) {
    // Stores the provider only; no receiver is requested until get().
    return new BlackbirdClientInitializer_Factory(blackbirdClientConfigBroadcastReceiverProvider);
  }
}
