/*
 * Supplies Prefs to Dagger. On each get() it passes the SharedPreferences from its provider into
 * PreferencesModule.providePrefs, and a static proxy makes the same call with the preferences
 * passed in.
 */
package com.amazon.ceviche.preferences;

import android.content.SharedPreferences;

import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePrefsFactory implements Factory<Prefs> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesModule_ProvidePrefsFactory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Prefs get() {
    // If the module method returns null, this throws a NullPointerException with this message
    // rather than injecting null.
    return Preconditions.checkNotNull(
        PreferencesModule.providePrefs(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Prefs> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesModule_ProvidePrefsFactory(sharedPreferencesProvider);
  }

  /**
   * Proxies {@link PreferencesModule#providePrefs(SharedPreferences)}.
   */
  public static Prefs proxyProvidePrefs(SharedPreferences preferences) {
    // Unlike get(), this path skips the null check and returns the module's result as is.
    return PreferencesModule.providePrefs(preferences);
  }
}
