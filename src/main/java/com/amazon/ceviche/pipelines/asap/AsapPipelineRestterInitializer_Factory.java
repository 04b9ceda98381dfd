/*
 * Dagger factory that builds a new AsapPipelineRestterInitializer on each get call, wrapping the
 * resetter its provider returns.
 */
package com.amazon.ceviche.pipelines.asap;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AsapPipelineRestterInitializer_Factory implements Factory<AsapPipelineRestterInitializer> {
  private final Provider<AsapPipelineResetter> resetterProvider;

  public AsapPipelineRestterInitializer_Factory(Provider<AsapPipelineResetter> resetterProvider) {
    this.resetterProvider = resetterProvider;
  }

  @Override
  public AsapPipelineRestterInitializer get() {
    // The resetter is fetched once here and held for the life of the listener.
    return new AsapPipelineRestterInitializer(resetterProvider.get());
  }

  public static Factory<AsapPipelineRestterInitializer> create(
      Provider<AsapPipelineResetter> resetterProvider) {
    return new AsapPipelineRestterInitializer_Factory(resetterProvider);
  }
}
