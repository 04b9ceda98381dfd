/*
 * Builds HttpBatchTransporter instances for Dagger from nine providers, one for each constructor
 * argument. The factory only stores the providers, so nothing is resolved until get is called.
 * Each get asks every provider for a value and passes the results to a new HttpBatchTransporter.
 * Whether those dependencies are shared between instances depends on the providers, not on this
 * class.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metadata.DeviceMetadata;
import com.amazon.p11.spy.guard.Guard;
import com.amazon.p11.spy.retries.Retry;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpBatchTransporter_Factory implements Factory<HttpBatchTransporter> {
  /**
   * The provider fields are listed in the same order as the transporter's constructor parameters.
   */
  private final Provider<CevicheServiceMetadata> cevicheServiceMetadataProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<DeviceMetadata> deviceMetadataProvider;

  private final Provider<Guard> guardProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Retry> retryProvider;

  private final Provider<TransportUrl> transportUrlProvider;

  private final Provider<UploadToCloudTracer> tracerProvider;

  /**
   * Only stores the providers. Building the factory calls none of them, so no dependency is
   * created here.
   */
  public HttpBatchTransporter_Factory(
      Provider<CevicheServiceMetadata> cevicheServiceMetadataProvider,
      Provider<Configuration> configurationProvider,
      Provider<DeviceMetadata> deviceMetadataProvider,
      Provider<Guard> guardProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Retry> retryProvider,
      Provider<TransportUrl> transportUrlProvider,
      Provider<UploadToCloudTracer> tracerProvider) {
    this.cevicheServiceMetadataProvider = cevicheServiceMetadataProvider;
    this.configurationProvider = configurationProvider;
    this.deviceMetadataProvider = deviceMetadataProvider;
    this.guardProvider = guardProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.retryProvider = retryProvider;
    this.transportUrlProvider = transportUrlProvider;
    this.tracerProvider = tracerProvider;
  }

  @Override
  public HttpBatchTransporter get() {
    // Each get returns a new transporter. The arguments must stay in the constructor's order,
    // since several neighbouring parameters are only told apart by type.
    return new HttpBatchTransporter(
        cevicheServiceMetadataProvider.get(),
        configurationProvider.get(),
        deviceMetadataProvider.get(),
        guardProvider.get(),
        networkManagerProvider.get(),
        httpClientProvider.get(),
        retryProvider.get(),
        transportUrlProvider.get(),
        tracerProvider.get());
  }

  /**
   * Static entry point that builds the factory from the same nine providers, in the same order,
   * and returns it typed as Factory<HttpBatchTransporter>.
   */
  public static Factory<HttpBatchTransporter> create(
      Provider<CevicheServiceMetadata> cevicheServiceMetadataProvider,
      Provider<Configuration> configurationProvider,
      Provider<DeviceMetadata> deviceMetadataProvider,
      Provider<Guard> guardProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Retry> retryProvider,
      Provider<TransportUrl> transportUrlProvider,
      Provider<UploadToCloudTracer> tracerProvider) {
    return new HttpBatchTransporter_Factory(
        cevicheServiceMetadataProvider,
        configurationProvider,
        deviceMetadataProvider,
        guardProvider,
        networkManagerProvider,
        httpClientProvider,
        retryProvider,
        transportUrlProvider,
        tracerProvider);
  }
}
