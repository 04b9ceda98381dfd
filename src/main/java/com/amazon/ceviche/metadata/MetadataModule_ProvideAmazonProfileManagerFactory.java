/*
 * Dagger factory that resolves a Context on each get() and passes it to
 * MetadataModule.provideAmazonProfileManager. It returns the profile manager that call yields once
 * it passes a null check.
 */
package com.amazon.ceviche.metadata;

import android.content.Context;

import com.amazon.android.amazonprofile.AmazonProfileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetadataModule_ProvideAmazonProfileManagerFactory
    implements Factory<AmazonProfileManager> {
  private final Provider<Context> contextProvider;

  public MetadataModule_ProvideAmazonProfileManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonProfileManager get() {
    AmazonProfileManager provided = MetadataModule.provideAmazonProfileManager(contextProvider.get());
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of handing null to dependents.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<AmazonProfileManager> create(Provider<Context> contextProvider) {
    return new MetadataModule_ProvideAmazonProfileManagerFactory(contextProvider);
  }

  /** Proxies {@link MetadataModule#provideAmazonProfileManager(Context)}. */
  public static AmazonProfileManager proxyProvideAmazonProfileManager(Context context) {
    // Calls the module method directly with no null check, unlike get().
    return MetadataModule.provideAmazonProfileManager(context);
  }
}
