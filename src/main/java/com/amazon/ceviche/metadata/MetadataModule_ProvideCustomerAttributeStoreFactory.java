/*
 * Dagger factory whose get() takes a Context from its provider and asks MetadataModule for the
 * CustomerAttributeStore tied to it. It returns that store once it passes a null check.
 */
package com.amazon.ceviche.metadata;

import android.content.Context;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetadataModule_ProvideCustomerAttributeStoreFactory
    implements Factory<CustomerAttributeStore> {
  private final Provider<Context> contextProvider;

  public MetadataModule_ProvideCustomerAttributeStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomerAttributeStore get() {
    CustomerAttributeStore provided =
        MetadataModule.provideCustomerAttributeStore(contextProvider.get());
    // Throws a NullPointerException with this message if the module method returned null, so a
    // null store fails here rather than later inside CustomerStore lookups.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<CustomerAttributeStore> create(Provider<Context> contextProvider) {
    return new MetadataModule_ProvideCustomerAttributeStoreFactory(contextProvider);
  }

  /** Proxies {@link MetadataModule#provideCustomerAttributeStore(Context)}. */
  public static CustomerAttributeStore proxyProvideCustomerAttributeStore(Context context) {
    // Direct pass-through for callers outside get(); a null result is returned as is.
    return MetadataModule.provideCustomerAttributeStore(context);
  }
}
