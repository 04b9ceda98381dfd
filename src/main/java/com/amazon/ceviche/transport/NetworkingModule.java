/*
 * Dagger module that supplies the ConnectivityManager by asking the given Context for its
 * connectivity system service.
 */
package com.amazon.ceviche.transport;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class NetworkingModule {

  @Provides
  static ConnectivityManager provideConnectivityManager(Context context) {
    return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }
}
