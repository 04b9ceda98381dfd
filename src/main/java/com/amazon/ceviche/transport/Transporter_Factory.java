/*
 * Supplies Transporter instances to dependency injection. The four providers are stored at
 * construction and not called until get(), which asks each one for a value and passes the values
 * to the package-private Transporter constructor. newTransporter skips the providers and gives
 * code outside the package direct access to that constructor.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.time.Clock;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class Transporter_Factory implements Factory<Transporter> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<HttpBatchTransporter> batchTransporterProvider;

  private final Provider<File> directoryProvider;

  private final Provider<Clock> clockProvider;

  public Transporter_Factory(Provider<Configuration> configurationProvider,
      Provider<HttpBatchTransporter> batchTransporterProvider,
      Provider<File> directoryProvider, Provider<Clock> clockProvider) {
    this.configurationProvider = configurationProvider;
    this.batchTransporterProvider = batchTransporterProvider;
    this.directoryProvider = directoryProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Transporter get() {
    // The argument order must match the Transporter constructor's parameters: configuration, batch
    // transporter, directory, then clock.
    return new Transporter(configurationProvider.get(), batchTransporterProvider.get(), directoryProvider.get(), clockProvider.get());
  }

  public static Factory<Transporter> create(Provider<Configuration> configurationProvider,
      Provider<HttpBatchTransporter> batchTransporterProvider,
      Provider<File> directoryProvider, Provider<Clock> clockProvider) {
    return new Transporter_Factory(configurationProvider, batchTransporterProvider, directoryProvider, clockProvider);
  }

  /**
   * Proxies {@link Transporter#Transporter(Configuration, HttpBatchTransporter, File, Clock)}.
   */
  public static Transporter newTransporter(Configuration configuration,
      HttpBatchTransporter batchTransporter, File directory, Clock clock) {
    // Takes dependencies that are already built and passes them straight to the constructor
    // without consulting any provider.
    return new Transporter(configuration, batchTransporter, directory, clock);
  }
}
