/*
 * Builds a new SystemInfo for Dagger on each get() from the UserManager its provider yields. No
 * null check is made here, and SystemInfo itself treats a null manager as meaning the system user.
 */
package com.amazon.ceviche.profile;

import android.os.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemInfo_Factory implements Factory<SystemInfo> {
  private final Provider<UserManager> userManagerProvider;

  public SystemInfo_Factory(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public SystemInfo get() {
    return new SystemInfo(userManagerProvider.get());
  }

  public static Factory<SystemInfo> create(Provider<UserManager> userManagerProvider) {
    return new SystemInfo_Factory(userManagerProvider);
  }
}
