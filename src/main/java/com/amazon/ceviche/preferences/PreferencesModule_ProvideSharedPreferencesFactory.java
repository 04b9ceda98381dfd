/*
 * Supplies SharedPreferences to Dagger. On each get() it reads the Context from its provider and
 * calls PreferencesModule.provideSharedPreferences, and a static proxy makes the same call with
 * the Context passed in.
 */
package com.amazon.ceviche.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public PreferencesModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // If getSharedPreferences returns null, this throws a NullPointerException with this message
    // instead of handing null to callers.
    return Preconditions.checkNotNull(
        PreferencesModule.provideSharedPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(Provider<Context> contextProvider) {
    return new PreferencesModule_ProvideSharedPreferencesFactory(contextProvider);
  }

  /**
   * Proxies {@link PreferencesModule#provideSharedPreferences(Context)}.
   */
  public static SharedPreferences proxyProvideSharedPreferences(Context appContext) {
    // There is no null check on this path, so callers get whatever the module method returns.
    return PreferencesModule.provideSharedPreferences(appContext);
  }
}
