/*
 * Supplies the app's package name as a Dagger Factory. It passes the Context from the injected
 * provider to ContextTrackerModule.providePackageName and rejects a null result.
 */
package com.amazon.ceviche.context;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This class is used to create a {@link Factory&lt;String&gt;} for Dagger
 */
public final class ContextTrackerModule_ProvidePackageNameFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ContextTrackerModule_ProvidePackageNameFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    String result = ContextTrackerModule.providePackageName(contextProvider.get());
    // A null result throws a NullPointerException with this message, so it never reaches
    // dependents; the static proxy below does no such check.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(Provider<Context> contextProvider) {
    return new ContextTrackerModule_ProvidePackageNameFactory(contextProvider);
  }

  /**
   * Proxies {@link ContextTrackerModule#providePackageName}
   */
  public static String proxyProvidePackageName(Context context) {
    return ContextTrackerModule.providePackageName(context);
  }
}
