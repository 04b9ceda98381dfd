/*
 * Supplies InvalidBatchDeleter instances for injection. Each get() call builds a new deleter from
 * the current clock, configuration and directory provided. newInvalidBatchDeleter builds one from
 * values that are already at hand.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.time.Clock;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class InvalidBatchDeleter_Factory implements Factory<InvalidBatchDeleter> {
  private final Provider<Clock> clockProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<File> directoryProvider;

  public InvalidBatchDeleter_Factory(
      Provider<Clock> clockProvider,
      Provider<Configuration> configurationProvider,
      Provider<File> directoryProvider) {
    this.clockProvider = clockProvider;
    this.configurationProvider = configurationProvider;
    this.directoryProvider = directoryProvider;
  }

  @Override
  public InvalidBatchDeleter get() {
    // The providers are asked for values on every call, so each deleter uses the directory
    // provided at that moment.
    return new InvalidBatchDeleter(
        clockProvider.get(), configurationProvider.get(), directoryProvider.get());
  }

  public static Factory<InvalidBatchDeleter> create(
      Provider<Clock> clockProvider,
      Provider<Configuration> configurationProvider,
      Provider<File> directoryProvider) {
    return new InvalidBatchDeleter_Factory(clockProvider, configurationProvider, directoryProvider);
  }

  /** Proxies {@link InvalidBatchDeleter#InvalidBatchDeleter(Clock,Configuration,File)}. */
  public static InvalidBatchDeleter newInvalidBatchDeleter(
      Clock clock, Configuration configuration, File directory) {
    // This method is public, while the InvalidBatchDeleter constructor has no access modifier, so
    // this is how code outside the package can build one directly.
    return new InvalidBatchDeleter(clock, configuration, directory);
  }
}
