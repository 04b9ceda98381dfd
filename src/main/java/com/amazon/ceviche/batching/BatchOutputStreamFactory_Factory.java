/*
 * Gives Dagger a BatchOutputStreamFactory. This factory is one shared instance because it has no
 * dependencies, yet get still builds a new BatchOutputStreamFactory on each call.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;

public final class BatchOutputStreamFactory_Factory implements Factory<BatchOutputStreamFactory> {
  private static final BatchOutputStreamFactory_Factory INSTANCE =
      new BatchOutputStreamFactory_Factory();

  @Override
  public BatchOutputStreamFactory get() {
    return new BatchOutputStreamFactory();
  }

  public static Factory<BatchOutputStreamFactory> create() {
    return INSTANCE;
  }
}
