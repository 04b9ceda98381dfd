/*
 * Builds a NetworkManager from a ConnectivityManager provider. The provider is only called inside
 * get, and each get returns a new NetworkManager; create wraps the constructor and returns the
 * factory through its Factory interface.
 */
package com.amazon.ceviche.transport;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkManager_Factory implements Factory<NetworkManager> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public NetworkManager_Factory(Provider<ConnectivityManager> connectivityManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public NetworkManager get() {
    return new NetworkManager(connectivityManagerProvider.get());
  }

  public static Factory<NetworkManager> create(Provider<ConnectivityManager> connectivityManagerProvider) {
    return new NetworkManager_Factory(connectivityManagerProvider);
  }
}
