/*
 * Dagger factory that builds a new AsapPipelineResetter on each get call from a Context provider
 * and an AsapWorkScheduler provider.
 */
package com.amazon.ceviche.pipelines.asap;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AsapPipelineResetter_Factory implements Factory<AsapPipelineResetter> {
  private final Provider<Context> contextProvider;

  private final Provider<AsapWorkScheduler> asapWorkSchedulerProvider;

  public AsapPipelineResetter_Factory(Provider<Context> contextProvider,
      Provider<AsapWorkScheduler> asapWorkSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.asapWorkSchedulerProvider = asapWorkSchedulerProvider;
  }

  @Override
  public AsapPipelineResetter get() {
    // Both dependencies are fetched at construction time, so the resetter keeps the context and
    // scheduler instances the providers return at that moment.
    return new AsapPipelineResetter(contextProvider.get(), asapWorkSchedulerProvider.get());
  }

  public static Factory<AsapPipelineResetter> create(Provider<Context> contextProvider,
      Provider<AsapWorkScheduler> asapWorkSchedulerProvider) {
    return new AsapPipelineResetter_Factory(contextProvider, asapWorkSchedulerProvider);
  }
}
