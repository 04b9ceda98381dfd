/*
 * Supplies the PackageManager for injection by handing a Context from the given provider to
 * ContextTrackerModule.providePackageManager. get() resolves the provider on demand and create()
 * only wraps it. The static proxy lets code that already holds a Context call the module method
 * directly.
 */
package com.amazon.ceviche.context;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextTrackerModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final Provider<Context> contextProvider;

  public ContextTrackerModule_ProvidePackageManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    // Resolves the Context on every call, and a null PackageManager throws NullPointerException
    // here. proxyProvidePackageManager skips that check.
    return Preconditions.checkNotNull(ContextTrackerModule.providePackageManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the provider without calling it, so no Context is read until get().
   */
  public static Factory<PackageManager> create(Provider<Context> contextProvider) {
    return new ContextTrackerModule_ProvidePackageManagerFactory(contextProvider);
  }

  public static PackageManager proxyProvidePackageManager(Context context) {
    return ContextTrackerModule.providePackageManager(context);
  }
}
