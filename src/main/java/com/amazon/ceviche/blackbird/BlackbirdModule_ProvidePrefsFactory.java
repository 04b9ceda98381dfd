/*
 * Dagger factory that obtains the device-attributes Prefs from a BlackbirdModule, using a Context
 * pulled from its provider when get() runs.
 */
package com.amazon.ceviche.blackbird;

import android.content.Context;

import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BlackbirdModule_ProvidePrefsFactory implements Factory<Prefs> {
  private final BlackbirdModule module;

  private final Provider<Context> contextProvider;

  public BlackbirdModule_ProvidePrefsFactory(BlackbirdModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Prefs get() {
    // Each call wraps a fresh Prefs around the same named preferences file; a null result fails
    // fast with NullPointerException.
    Prefs result = module.providePrefs(contextProvider.get());
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Prefs> create(BlackbirdModule module, Provider<Context> contextProvider) {
    return new BlackbirdModule_ProvidePrefsFactory(module, contextProvider);
  }

  /**
   * Bypasses providers and the null check.
   */
  public static Prefs proxyProvidePrefs(BlackbirdModule instance, Context context) {
    return instance.providePrefs(context);
  }
}
