/*
 * Builds BatchFileFactory instances for Dagger from a provider of the output directory. Each get
 * call asks that provider for the directory and returns a new BatchFileFactory that names ready
 * batch files inside it.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class BatchFileFactory_Factory implements Factory<BatchFileFactory> {
  private final Provider<File> directoryProvider;

  public BatchFileFactory_Factory(Provider<File> directoryProvider) {
    this.directoryProvider = directoryProvider;
  }

  @Override
  public BatchFileFactory get() {
    return new BatchFileFactory(directoryProvider.get());
  }

  public static Factory<BatchFileFactory> create(Provider<File> directoryProvider) {
    return new BatchFileFactory_Factory(directoryProvider);
  }
}
