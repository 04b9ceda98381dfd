/*
 * Turns device metadata into the user-build flag by boxing the result of the static
 * TransportModule.provideIsUserBuild.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.metadata.DeviceMetadata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportModule_ProvideIsUserBuildFactory implements Factory<Boolean> {
  /**
   * No module field is kept because the method called is static.
   */
  private final Provider<DeviceMetadata> deviceMetadataProvider;

  public TransportModule_ProvideIsUserBuildFactory(
      Provider<DeviceMetadata> deviceMetadataProvider) {
    this.deviceMetadataProvider = deviceMetadataProvider;
  }

  @Override
  public Boolean get() {
    // The metadata provider is asked on every get, and the boxed result is never null.
    boolean provided = TransportModule.provideIsUserBuild(deviceMetadataProvider.get());
    return Boolean.valueOf(provided);
  }

  public static Factory<Boolean> create(Provider<DeviceMetadata> deviceMetadataProvider) {
    return new TransportModule_ProvideIsUserBuildFactory(deviceMetadataProvider);
  }

  /** Proxies {@link TransportModule#provideIsUserBuild(DeviceMetadata)}. */
  public static boolean proxyProvideIsUserBuild(DeviceMetadata deviceMetadata) {
    return TransportModule.provideIsUserBuild(deviceMetadata);
  }
}
