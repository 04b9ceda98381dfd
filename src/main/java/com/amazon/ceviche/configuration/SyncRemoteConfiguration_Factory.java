/*
 * Dagger factory that constructs SyncRemoteConfiguration from nine providers. The constructor only
 * stores the providers; each get call resolves every provider and passes the results, in the
 * constructor's parameter order, to a new SyncRemoteConfiguration. Whether the guard, executor or
 * configurations are shared between instances depends on what those providers return, not on this
 * class.
 */
package com.amazon.ceviche.configuration;

import android.content.Context;

import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.NetworkManager;
import com.amazon.p11.spy.metrics.Metrics;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class SyncRemoteConfiguration_Factory implements Factory<SyncRemoteConfiguration> {
  private final Provider<Context> contextProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<SyncRemoteConfigurationGuard> guardProvider;

  private final Provider<RemoteConfigurationManagerFactory> remoteConfigurationManagerFactoryProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<AdConfiguration> adConfigurationProvider;

  private final Provider<Metrics> metricsProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Stores the providers without calling them, so creating the factory constructs none of the
   * dependencies.
   */
  public SyncRemoteConfiguration_Factory(
      Provider<Context> contextProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<SyncRemoteConfigurationGuard> guardProvider,
      Provider<RemoteConfigurationManagerFactory> remoteConfigurationManagerFactoryProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<Configuration> configurationProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<Metrics> metricsProvider,
      Provider<Clock> clockProvider) {
    this.contextProvider = contextProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.guardProvider = guardProvider;
    this.remoteConfigurationManagerFactoryProvider = remoteConfigurationManagerFactoryProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.configurationProvider = configurationProvider;
    this.adConfigurationProvider = adConfigurationProvider;
    this.metricsProvider = metricsProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public SyncRemoteConfiguration get() {
    // Each get resolves all nine providers, and every SyncRemoteConfiguration built here has its
    // own latch field, so instances do not share the wait state of a sync in progress.
    return new SyncRemoteConfiguration(
        contextProvider.get(), 
        executorServiceProvider.get(), 
        guardProvider.get(), 
        remoteConfigurationManagerFactoryProvider.get(), 
        networkManagerProvider.get(), 
        configurationProvider.get(), 
        adConfigurationProvider.get(), 
        metricsProvider.get(), 
        clockProvider.get());
  }

  /**
   * Static equivalent of the constructor that returns the factory through its Factory interface.
   */
  public static Factory<SyncRemoteConfiguration> create(
      Provider<Context> contextProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<SyncRemoteConfigurationGuard> guardProvider,
      Provider<RemoteConfigurationManagerFactory> remoteConfigurationManagerFactoryProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<Configuration> configurationProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<Metrics> metricsProvider,
      Provider<Clock> clockProvider) {
    return new SyncRemoteConfiguration_Factory(
        contextProvider, 
        executorServiceProvider, 
        guardProvider, 
        remoteConfigurationManagerFactoryProvider, 
        networkManagerProvider, 
        configurationProvider, 
        adConfigurationProvider, 
        metricsProvider, 
        clockProvider);
  }
}
