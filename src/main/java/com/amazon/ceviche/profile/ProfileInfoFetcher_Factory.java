/*
 * Builds ProfileInfoFetcher objects for Dagger from three providers. Each get() reads every
 * provider again and returns a new fetcher. Because the fetcher's constructor is package-private,
 * newProfileInfoFetcher gives code in this package a direct way to call it.
 */
package com.amazon.ceviche.profile;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.ceviche.metadata.ActiveProfileInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileInfoFetcher_Factory implements Factory<ProfileInfoFetcher> {
  private final Provider<AmazonProfileManager> amazonProfileManagerProvider;

  private final Provider<ActiveProfileInfo> activeProfileInfoProvider;

  private final Provider<String> programIdProvider;

  public ProfileInfoFetcher_Factory(
      Provider<AmazonProfileManager> amazonProfileManagerProvider,
      Provider<ActiveProfileInfo> activeProfileInfoProvider,
      Provider<String> programIdProvider) {
    this.amazonProfileManagerProvider = amazonProfileManagerProvider;
    this.activeProfileInfoProvider = activeProfileInfoProvider;
    this.programIdProvider = programIdProvider;
  }

  @Override
  public ProfileInfoFetcher get() {
    // Arguments follow constructor order: profile manager, profile info, then program ID.
    return new ProfileInfoFetcher(
        amazonProfileManagerProvider.get(), activeProfileInfoProvider.get(), programIdProvider.get());
  }

  public static Factory<ProfileInfoFetcher> create(
      Provider<AmazonProfileManager> amazonProfileManagerProvider,
      Provider<ActiveProfileInfo> activeProfileInfoProvider,
      Provider<String> programIdProvider) {
    return new ProfileInfoFetcher_Factory(
        amazonProfileManagerProvider, activeProfileInfoProvider, programIdProvider);
  }

  /**
   * Proxies {@link ProfileInfoFetcher#ProfileInfoFetcher(AmazonProfileManager, ActiveProfileInfo, String)}.
   */
  public static ProfileInfoFetcher newProfileInfoFetcher(
      AmazonProfileManager amazonProfileManager,
      ActiveProfileInfo activeProfileInfo,
      String programId) {
    // Calls the constructor directly, bypassing the providers, for callers that already hold all
    // three values.
    return new ProfileInfoFetcher(amazonProfileManager, activeProfileInfo, programId);
  }
}
