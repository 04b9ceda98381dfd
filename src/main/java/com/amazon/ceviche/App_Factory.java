/*
 * Builds App instances for Dagger by holding one javax.inject Provider for each App constructor
 * argument. On each get call it pulls a value from all four providers and passes them to the App
 * constructor in that constructor's parameter order. The static create method stores the providers
 * unchanged in a new factory without resolving any of them.
 */
package com.amazon.ceviche;

import com.amazon.ceviche.configuration.RemoteConfigurationInitializer;
import com.amazon.ceviche.lifecycle.CevicheLifecycleManager;
import com.amazon.ceviche.timestamps.TimestampManager;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class App_Factory implements Factory<App> {
  private final Provider<RemoteConfigurationInitializer> configurationInitializerProvider;

  private final Provider<CevicheLifecycleManager> lifecycleManagerProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<TimestampManager> timestampManagerProvider;

  public App_Factory(Provider<RemoteConfigurationInitializer> configurationInitializerProvider,
      Provider<CevicheLifecycleManager> lifecycleManagerProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<TimestampManager> timestampManagerProvider) {
    this.configurationInitializerProvider = configurationInitializerProvider;
    this.lifecycleManagerProvider = lifecycleManagerProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.timestampManagerProvider = timestampManagerProvider;
  }

  @Override
  public App get() {
    // Each call asks every provider again, so whether two App objects share collaborators depends
    // on how those providers are scoped.
    return new App(configurationInitializerProvider.get(), lifecycleManagerProvider.get(), executorServiceProvider.get(), timestampManagerProvider.get());
  }

  public static Factory<App> create(
      Provider<RemoteConfigurationInitializer> configurationInitializerProvider,
      Provider<CevicheLifecycleManager> lifecycleManagerProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<TimestampManager> timestampManagerProvider) {
    return new App_Factory(configurationInitializerProvider, lifecycleManagerProvider, executorServiceProvider, timestampManagerProvider);
  }
}
