/*
 * Creates BatchFileWriter instances for Dagger, asking each provider for its dependency on every
 * get call.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchFileWriter_Factory implements Factory<BatchFileWriter> {
  private final Provider<BatchFileFactory> batchFileFactoryProvider;

  private final Provider<BatchOutputStreamFactory> batchOutputStreamFactoryProvider;

  public BatchFileWriter_Factory(
      Provider<BatchFileFactory> batchFileFactoryProvider,
      Provider<BatchOutputStreamFactory> batchOutputStreamFactoryProvider) {
    this.batchFileFactoryProvider = batchFileFactoryProvider;
    this.batchOutputStreamFactoryProvider = batchOutputStreamFactoryProvider;
  }

  @Override
  public BatchFileWriter get() {
    // Builds a new writer on every call and caches nothing, so each caller holds its own batch
    // state.
    return new BatchFileWriter(
        batchFileFactoryProvider.get(), batchOutputStreamFactoryProvider.get());
  }

  /**
   * Static entry point; it stores the two providers and does not call them until get.
   */
  public static Factory<BatchFileWriter> create(
      Provider<BatchFileFactory> batchFileFactoryProvider,
      Provider<BatchOutputStreamFactory> batchOutputStreamFactoryProvider) {
    return new BatchFileWriter_Factory(batchFileFactoryProvider, batchOutputStreamFactoryProvider);
  }
}
