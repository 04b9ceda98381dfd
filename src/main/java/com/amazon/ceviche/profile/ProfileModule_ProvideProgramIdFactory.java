/*
 * Supplies the program ID String to Dagger. On each get() it calls ProfileModule.provideProgramId
 * with the AmazonProfileManager from its provider, and a static proxy makes the same call with a
 * manager passed in.
 */
package com.amazon.ceviche.profile;

import com.amazon.android.amazonprofile.AmazonProfileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_ProvideProgramIdFactory implements Factory<String> {
  private final Provider<AmazonProfileManager> amazonProfileManagerProvider;

  public ProfileModule_ProvideProgramIdFactory(
      Provider<AmazonProfileManager> amazonProfileManagerProvider) {
    this.amazonProfileManagerProvider = amazonProfileManagerProvider;
  }

  @Override
  public String get() {
    // If the profile manager returns null for the default program ID, this throws a
    // NullPointerException with this message instead of injecting null.
    return Preconditions.checkNotNull(
        ProfileModule.provideProgramId(amazonProfileManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      Provider<AmazonProfileManager> amazonProfileManagerProvider) {
    return new ProfileModule_ProvideProgramIdFactory(amazonProfileManagerProvider);
  }

  /**
   * Proxies {@link ProfileModule#provideProgramId(AmazonProfileManager)}.
   */
  public static String proxyProvideProgramId(AmazonProfileManager amazonProfileManager) {
    // There is no null check here, so a null program ID reaches the caller unchanged.
    return ProfileModule.provideProgramId(amazonProfileManager);
  }
}
