/*
 * Dagger factory that resolves a Context on each get() and has MetadataModule build a new
 * MAPAccountManager from it. Every call therefore yields a separate manager rather than a shared
 * one.
 */
package com.amazon.ceviche.metadata;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetadataModule_ProvideMapAccountManagerFactory
    implements Factory<MAPAccountManager> {
  private final Provider<Context> contextProvider;

  public MetadataModule_ProvideMapAccountManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MAPAccountManager get() {
    MAPAccountManager provided = MetadataModule.provideMapAccountManager(contextProvider.get());
    // Fails fast with a NullPointerException and this message if the module method returns null.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<MAPAccountManager> create(Provider<Context> contextProvider) {
    return new MetadataModule_ProvideMapAccountManagerFactory(contextProvider);
  }

  /** Proxies {@link MetadataModule#provideMapAccountManager(Context)}. */
  public static MAPAccountManager proxyProvideMapAccountManager(Context context) {
    // Skips the null check that get() performs.
    return MetadataModule.provideMapAccountManager(context);
  }
}
