/*
 * Dagger factory that creates a new UpdateSecureSettings on each get(), passing in the
 * ContentResolver taken from its provider at that moment; create only wraps the provider.
 */
package com.amazon.ceviche.configuration;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateSecureSettings_Factory implements Factory<UpdateSecureSettings> {
  private final Provider<ContentResolver> contentResolverProvider;

  public UpdateSecureSettings_Factory(Provider<ContentResolver> contentResolverProvider) {
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public UpdateSecureSettings get() {
    return new UpdateSecureSettings(contentResolverProvider.get());
  }

  public static Factory<UpdateSecureSettings> create(
      Provider<ContentResolver> contentResolverProvider) {
    return new UpdateSecureSettings_Factory(contentResolverProvider);
  }
}
