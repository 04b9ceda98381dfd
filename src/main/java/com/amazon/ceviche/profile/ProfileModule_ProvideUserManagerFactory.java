/*
 * Supplies UserManager to Dagger. On each get() it calls ProfileModule.provideUserManager with the
 * Context from its provider, and a static proxy accepts the Context directly.
 */
package com.amazon.ceviche.profile;

import android.content.Context;
import android.os.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_ProvideUserManagerFactory implements Factory<UserManager> {
  private final Provider<Context> contextProvider;

  public ProfileModule_ProvideUserManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserManager get() {
    // getSystemService can return null; this check turns that case into a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        ProfileModule.provideUserManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserManager> create(Provider<Context> contextProvider) {
    return new ProfileModule_ProvideUserManagerFactory(contextProvider);
  }

  /**
   * Proxies {@link ProfileModule#provideUserManager(Context)}.
   */
  public static UserManager proxyProvideUserManager(Context appContext) {
    // Skips the null check, so a null manager is returned as is.
    return ProfileModule.provideUserManager(appContext);
  }
}
