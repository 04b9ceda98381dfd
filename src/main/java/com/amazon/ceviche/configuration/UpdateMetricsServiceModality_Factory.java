/*
 * Dagger factory that builds a new UpdateMetricsServiceModality on each get() from the provided
 * ContentResolver. It goes through the single-argument constructor, so both invalid-percentage
 * defaults are 0.
 */
package com.amazon.ceviche.configuration;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateMetricsServiceModality_Factory implements Factory<UpdateMetricsServiceModality> {
  private final Provider<ContentResolver> contentResolverProvider;

  public UpdateMetricsServiceModality_Factory(Provider<ContentResolver> contentResolverProvider) {
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public UpdateMetricsServiceModality get() {
    return new UpdateMetricsServiceModality(contentResolverProvider.get());
  }

  public static Factory<UpdateMetricsServiceModality> create(
      Provider<ContentResolver> contentResolverProvider) {
    // The factory keeps only the provider; nothing is resolved until get().
    return new UpdateMetricsServiceModality_Factory(contentResolverProvider);
  }
}
