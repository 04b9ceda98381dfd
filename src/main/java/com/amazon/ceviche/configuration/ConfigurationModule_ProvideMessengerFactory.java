/*
 * Passes the AppConfigurationMessageHandler from its provider to
 * ConfigurationModule.provideMessenger and returns the Messenger that comes back.
 */
package com.amazon.ceviche.configuration;

import android.os.Messenger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigurationModule_ProvideMessengerFactory implements Factory<Messenger> {
  private final Provider<AppConfigurationMessageHandler> handlerProvider;

  public ConfigurationModule_ProvideMessengerFactory(Provider<AppConfigurationMessageHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Messenger get() {
    // Every call reads the handler provider and asks the module again, so whether callers share
    // one Messenger depends on how this factory is wrapped. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(ConfigurationModule.provideMessenger(handlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Messenger> create(Provider<AppConfigurationMessageHandler> handlerProvider) {
    return new ConfigurationModule_ProvideMessengerFactory(handlerProvider);
  }
}
