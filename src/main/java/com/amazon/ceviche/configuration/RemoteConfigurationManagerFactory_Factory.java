/*
 * Has no dependencies, so create() always returns the one static INSTANCE, yet get() still builds
 * a new RemoteConfigurationManagerFactory on each call.
 */
package com.amazon.ceviche.configuration;

import dagger.internal.Factory;

public final class RemoteConfigurationManagerFactory_Factory implements Factory<RemoteConfigurationManagerFactory> {
  private static final RemoteConfigurationManagerFactory_Factory INSTANCE = new RemoteConfigurationManagerFactory_Factory();

  @Override
  public RemoteConfigurationManagerFactory get() {
    return new RemoteConfigurationManagerFactory();
  }

  public static Factory<RemoteConfigurationManagerFactory> create() {
    return INSTANCE;
  }
}
