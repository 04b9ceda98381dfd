/*
 * Dagger factory for DeviceContextEvent that passes the device metadata as an instance but the
 * partner id as a Lazy wrapper over its provider.
 */
package com.amazon.ceviche.context;

import com.amazon.ceviche.metadata.DeviceMetadata;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class is used to create a {@link Factory&lt;DeviceContextEvent&gt;} for Dagger
 */
public final class DeviceContextEvent_Factory implements Factory<DeviceContextEvent> {
  private final Provider<DeviceMetadata> deviceMetadataProvider;

  private final Provider<String> partnerIdLazyProvider;

  public DeviceContextEvent_Factory(
      Provider<DeviceMetadata> deviceMetadataProvider,
      Provider<String> partnerIdLazyProvider) {
    this.deviceMetadataProvider = deviceMetadataProvider;
    this.partnerIdLazyProvider = partnerIdLazyProvider;
  }

  @Override
  public DeviceContextEvent get() {
    // DoubleCheck.lazy defers the partner id provider until the event calls get, then caches that
    // first value. Each new event gets its own wrapper, so the provider may run once per event.
    return new DeviceContextEvent(deviceMetadataProvider.get(), DoubleCheck.lazy(partnerIdLazyProvider));
  }

  public static Factory<DeviceContextEvent> create(
      Provider<DeviceMetadata> deviceMetadataProvider,
      Provider<String> partnerIdLazyProvider) {
    return new DeviceContextEvent_Factory(deviceMetadataProvider, partnerIdLazyProvider);
  }
}
