/*
 * Wraps NetworkingModule.provideConnectivityManager as a Dagger factory. On every get call it
 * fetches a Context from its provider and calls the module method with it.
 */
package com.amazon.ceviche.transport;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> contextProvider;

  public NetworkingModule_ProvideConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // If the system service lookup returns null, it fails here with an exception carrying this
    // message, because the provides method is not marked nullable.
    return Preconditions.checkNotNull(NetworkingModule.provideConnectivityManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityManager> create(Provider<Context> contextProvider) {
    return new NetworkingModule_ProvideConnectivityManagerFactory(contextProvider);
  }

  /**
   * Calls the module method directly with no null check, unlike get.
   */
  public static ConnectivityManager proxyProvideConnectivityManager(Context context) {
    return NetworkingModule.provideConnectivityManager(context);
  }
}
