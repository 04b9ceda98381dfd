/*
 * Dagger factory that builds a new DeviceMetadata on each get() and hands it the SysProperties
 * from its provider. DeviceMetadata uses that SysProperties to read system properties with an
 * "<unknown>" default.
 */
package com.amazon.ceviche.metadata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceMetadata_Factory implements Factory<DeviceMetadata> {
  private final Provider<SysProperties> sysPropertiesProvider;

  public DeviceMetadata_Factory(Provider<SysProperties> sysPropertiesProvider) {
    this.sysPropertiesProvider = sysPropertiesProvider;
  }

  @Override
  public DeviceMetadata get() {
    return new DeviceMetadata(sysPropertiesProvider.get());
  }

  public static Factory<DeviceMetadata> create(Provider<SysProperties> sysPropertiesProvider) {
    return new DeviceMetadata_Factory(sysPropertiesProvider);
  }
}
