/*
 * Supplies FixBatchesCreatedBeforeTimeSynced instances to a Dagger graph. It holds one Provider
 * per constructor argument and pulls a fresh value from each whenever an instance is requested.
 * The provider-based get, the static create that wraps providers in a new factory, and the static
 * helper that takes ready-made values all pass the same seven arguments in the same order. That
 * order is batch file writer, clock, configuration, directory, timestamp manager, batch file
 * deserializer and metrics.
 */
package com.amazon.ceviche.timestamps;

import com.amazon.ceviche.batching.BatchFileDeserializer;
import com.amazon.ceviche.batching.BatchFileWriter;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.metrics.Metrics;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FixBatchesCreatedBeforeTimeSynced_Factory implements Factory<FixBatchesCreatedBeforeTimeSynced> {
  private final Provider<BatchFileWriter> batchFileWriterProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<Configuration> configurationProvider;

  /**
   * The File from this provider is passed through as the constructor's directory argument.
   */
  private final Provider<File> directoryProvider;

  private final Provider<TimestampManager> timestampManagerProvider;

  private final Provider<BatchFileDeserializer> batchFileDeserializerProvider;

  private final Provider<Metrics> metricsProvider;

  public FixBatchesCreatedBeforeTimeSynced_Factory(
      Provider<BatchFileWriter> batchFileWriterProvider, Provider<Clock> clockProvider,
      Provider<Configuration> configurationProvider, Provider<File> directoryProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<BatchFileDeserializer> batchFileDeserializerProvider,
      Provider<Metrics> metricsProvider) {
    this.batchFileWriterProvider = batchFileWriterProvider;
    this.clockProvider = clockProvider;
    this.configurationProvider = configurationProvider;
    this.directoryProvider = directoryProvider;
    this.timestampManagerProvider = timestampManagerProvider;
    this.batchFileDeserializerProvider = batchFileDeserializerProvider;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public FixBatchesCreatedBeforeTimeSynced get() {
    // Each call asks every provider again, so whether the arguments are shared or new depends on
    // how those providers are scoped. The argument order must match the constructor's parameter
    // order.
    return new FixBatchesCreatedBeforeTimeSynced(
        batchFileWriterProvider.get(),
        clockProvider.get(),
        configurationProvider.get(),
        directoryProvider.get(),
        timestampManagerProvider.get(),
        batchFileDeserializerProvider.get(),
        metricsProvider.get());
  }

  public static Factory<FixBatchesCreatedBeforeTimeSynced> create(
      Provider<BatchFileWriter> batchFileWriterProvider, Provider<Clock> clockProvider,
      Provider<Configuration> configurationProvider, Provider<File> directoryProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<BatchFileDeserializer> batchFileDeserializerProvider,
      Provider<Metrics> metricsProvider) {
    // Only wraps the providers; nothing is resolved until get is called on the returned factory.
    return new FixBatchesCreatedBeforeTimeSynced_Factory(batchFileWriterProvider, clockProvider, configurationProvider, directoryProvider, timestampManagerProvider, batchFileDeserializerProvider, metricsProvider);
  }

  public static FixBatchesCreatedBeforeTimeSynced newFixBatchesCreatedBeforeTimeSynced(
      BatchFileWriter batchFileWriter, Clock clock, Configuration configuration, File directory,
      TimestampManager timestampManager, BatchFileDeserializer batchFileDeserializer,
      Metrics metrics) {
    // Skips the providers entirely, for callers that already hold every dependency.
    return new FixBatchesCreatedBeforeTimeSynced(batchFileWriter, clock, configuration, directory, timestampManager, batchFileDeserializer, metrics);
  }
}
