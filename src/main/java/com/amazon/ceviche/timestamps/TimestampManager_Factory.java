/*
 * Builds TimestampManager for Dagger from six providers: prefs, clock, system properties, network
 * manager, batch purge scheduler and Context. get resolves every provider on each call and passes
 * the values in constructor order. create only wraps the providers without resolving them.
 */
package com.amazon.ceviche.timestamps;

import android.content.Context;

import com.amazon.ceviche.metadata.SysProperties;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.BatchPurgeTransportJobScheduler;
import com.amazon.ceviche.transport.NetworkManager;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimestampManager_Factory implements Factory<TimestampManager> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<SysProperties> sysPropertiesProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  /**
   * Supplies the scheduler that initialize uses when the network is connected.
   */
  private final Provider<BatchPurgeTransportJobScheduler> schedulerProvider;

  private final Provider<Context> contextProvider;

  public TimestampManager_Factory(Provider<Prefs> prefsProvider, Provider<Clock> clockProvider,
      Provider<SysProperties> sysPropertiesProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<BatchPurgeTransportJobScheduler> schedulerProvider,
      Provider<Context> contextProvider) {
    this.prefsProvider = prefsProvider;
    this.clockProvider = clockProvider;
    this.sysPropertiesProvider = sysPropertiesProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimestampManager get() {
    // Argument order mirrors the constructor: the scheduler provider feeds the
    // batchPurgeTransportJobScheduler parameter, which is stored in the scheduler field. A new
    // instance is built on every call.
    return new TimestampManager(
        prefsProvider.get(),
        clockProvider.get(),
        sysPropertiesProvider.get(),
        networkManagerProvider.get(),
        schedulerProvider.get(),
        contextProvider.get());
  }

  public static Factory<TimestampManager> create(Provider<Prefs> prefsProvider,
      Provider<Clock> clockProvider, Provider<SysProperties> sysPropertiesProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<BatchPurgeTransportJobScheduler> schedulerProvider,
      Provider<Context> contextProvider) {
    // No provider is called here; resolution waits until get is called.
    return new TimestampManager_Factory(prefsProvider, clockProvider, sysPropertiesProvider, networkManagerProvider, schedulerProvider, contextProvider);
  }
}
