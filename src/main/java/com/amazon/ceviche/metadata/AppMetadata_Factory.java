/*
 * Dagger factory for AppMetadata that holds providers for the PackageManager and the package name
 * and resolves both on each get(). Each call therefore builds a new AppMetadata with its own empty
 * package-info cache.
 */
package com.amazon.ceviche.metadata;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppMetadata_Factory implements Factory<AppMetadata> {
  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<String> packageNameProvider;

  public AppMetadata_Factory(
      Provider<PackageManager> packageManagerProvider,
      Provider<String> packageNameProvider) {
    this.packageManagerProvider = packageManagerProvider;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public AppMetadata get() {
    // Providers are read in constructor-argument order: PackageManager first, then package name.
    return new AppMetadata(packageManagerProvider.get(), packageNameProvider.get());
  }

  public static Factory<AppMetadata> create(
      Provider<PackageManager> packageManagerProvider,
      Provider<String> packageNameProvider) {
    return new AppMetadata_Factory(packageManagerProvider, packageNameProvider);
  }
}
