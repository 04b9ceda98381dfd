/*
 * Dagger factory for AppConfigurationMessageHandler whose get builds a new handler from the
 * current context and configuration through the two-argument constructor, so each handler gets its
 * own single-thread executor. newAppConfigurationMessageHandler builds one the same way from plain
 * arguments instead of providers.
 */
package com.amazon.ceviche.configuration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigurationMessageHandler_Factory implements Factory<AppConfigurationMessageHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Configuration> configurationProvider;

  public AppConfigurationMessageHandler_Factory(Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public AppConfigurationMessageHandler get() {
    return new AppConfigurationMessageHandler(contextProvider.get(), configurationProvider.get());
  }

  public static Factory<AppConfigurationMessageHandler> create(
      Provider<Context> contextProvider, Provider<Configuration> configurationProvider) {
    return new AppConfigurationMessageHandler_Factory(contextProvider, configurationProvider);
  }

  public static AppConfigurationMessageHandler newAppConfigurationMessageHandler(Context context,
      Configuration configuration) {
    return new AppConfigurationMessageHandler(context, configuration);
  }
}
