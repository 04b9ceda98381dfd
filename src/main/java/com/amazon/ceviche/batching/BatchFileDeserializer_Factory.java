/*
 * Supplies BatchFileDeserializer through one shared factory instance. Each get returns a new
 * deserializer with its own read buffer and byte stream, so separate callers do not share that
 * state.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;

public final class BatchFileDeserializer_Factory implements Factory<BatchFileDeserializer> {
  private static final BatchFileDeserializer_Factory INSTANCE = new BatchFileDeserializer_Factory();

  @Override
  public BatchFileDeserializer get() {
    return new BatchFileDeserializer();
  }

  public static Factory<BatchFileDeserializer> create() {
    return INSTANCE;
  }
}
