/*
 * Builds BatchFactory instances for Dagger from providers of a BatchIdGenerator and a Clock. Each
 * get call reads both providers and returns a new BatchFactory, and create wraps the two providers
 * in a new factory.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.time.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchFactory_Factory implements Factory<BatchFactory> {
  private final Provider<BatchIdGenerator> idGeneratorProvider;

  private final Provider<Clock> clockProvider;

  public BatchFactory_Factory(Provider<BatchIdGenerator> idGeneratorProvider,
      Provider<Clock> clockProvider) {
    this.idGeneratorProvider = idGeneratorProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public BatchFactory get() {
    // The id generator and clock come from the providers at this moment, so whether they are
    // shared depends on their bindings.
    return new BatchFactory(idGeneratorProvider.get(), clockProvider.get());
  }

  public static Factory<BatchFactory> create(Provider<BatchIdGenerator> idGeneratorProvider,
      Provider<Clock> clockProvider) {
    return new BatchFactory_Factory(idGeneratorProvider, clockProvider);
  }
}
