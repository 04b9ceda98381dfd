/*
 * Dagger factory that resolves the ActiveProfileInfo provider on each get() and wraps it in a new
 * ProfileInfoCallback. Profile updates reach CustomerMetadata only if both are handed the same
 * ActiveProfileInfo instance.
 */
package com.amazon.ceviche.metadata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileInfoCallback_Factory implements Factory<ProfileInfoCallback> {
  private final Provider<ActiveProfileInfo> activeProfileInfoProvider;

  public ProfileInfoCallback_Factory(Provider<ActiveProfileInfo> activeProfileInfoProvider) {
    this.activeProfileInfoProvider = activeProfileInfoProvider;
  }

  @Override
  public ProfileInfoCallback get() {
    return new ProfileInfoCallback(activeProfileInfoProvider.get());
  }

  public static Factory<ProfileInfoCallback> create(
      Provider<ActiveProfileInfo> activeProfileInfoProvider) {
    return new ProfileInfoCallback_Factory(activeProfileInfoProvider);
  }
}
