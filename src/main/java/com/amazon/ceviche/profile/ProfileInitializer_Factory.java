/*
 * Builds ProfileInitializer objects for Dagger from seven providers, one per constructor argument.
 * Each get() reads every provider at that moment and returns a new ProfileInitializer. The
 * once-only guard in init lives in each instance, so instances from two get() calls would each run
 * their setup once.
 */
package com.amazon.ceviche.profile;

import android.content.pm.PackageManager;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.ceviche.metadata.ProfileInfoCallback;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileInitializer_Factory implements Factory<ProfileInitializer> {
  private final Provider<ProfileInfoFetcher> profileInfoFetcherProvider;

  private final Provider<AmazonProfileManager> amazonProfileManagerProvider;

  private final Provider<ProfileInfoCallback> profileInfoCallbackProvider;

  /**
   * This provider and packageNameProvider are both Provider<String>, feeding the fourth and
   * seventh constructor arguments. Swapping them would still compile but would pass the package
   * name as the program ID and the program ID as the package name.
   */
  private final Provider<String> programIdProvider;

  private final Provider<SystemInfo> systemInfoProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<String> packageNameProvider;

  public ProfileInitializer_Factory(
      Provider<ProfileInfoFetcher> profileInfoFetcherProvider,
      Provider<AmazonProfileManager> amazonProfileManagerProvider,
      Provider<ProfileInfoCallback> profileInfoCallbackProvider,
      Provider<String> programIdProvider,
      Provider<SystemInfo> systemInfoProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<String> packageNameProvider) {
    this.profileInfoFetcherProvider = profileInfoFetcherProvider;
    this.amazonProfileManagerProvider = amazonProfileManagerProvider;
    this.profileInfoCallbackProvider = profileInfoCallbackProvider;
    this.programIdProvider = programIdProvider;
    this.systemInfoProvider = systemInfoProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public ProfileInitializer get() {
    // Order must match the ProfileInitializer constructor: fetcher, profile manager, callback,
    // program ID, system info, package manager, package name.
    return new ProfileInitializer(
        profileInfoFetcherProvider.get(),
        amazonProfileManagerProvider.get(),
        profileInfoCallbackProvider.get(),
        programIdProvider.get(),
        systemInfoProvider.get(),
        packageManagerProvider.get(),
        packageNameProvider.get());
  }

  /**
   * Static equivalent of the constructor that returns the result typed as the Factory interface.
   */
  public static Factory<ProfileInitializer> create(
      Provider<ProfileInfoFetcher> profileInfoFetcherProvider,
      Provider<AmazonProfileManager> amazonProfileManagerProvider,
      Provider<ProfileInfoCallback> profileInfoCallbackProvider,
      Provider<String> programIdProvider,
      Provider<SystemInfo> systemInfoProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<String> packageNameProvider) {
    return new ProfileInitializer_Factory(
        profileInfoFetcherProvider,
        amazonProfileManagerProvider,
        profileInfoCallbackProvider,
        programIdProvider,
        systemInfoProvider,
        packageManagerProvider,
        packageNameProvider);
  }
}
