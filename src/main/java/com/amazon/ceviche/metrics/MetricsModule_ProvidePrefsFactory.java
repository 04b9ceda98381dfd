/*
 * A Dagger Factory for the graph's Prefs. It passes the provided Context to
 * MetricsModule.providePrefs, which wraps the private rate-limiting preferences file. get enforces
 * a non-null result, and the static proxy takes a context directly and skips the check.
 */
package com.amazon.ceviche.metrics;

import android.content.Context;

import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvidePrefsFactory implements Factory<Prefs> {
  private final MetricsModule module;

  /**
   * Resolves the context binding, which the module fills with its stored application context.
   */
  private final Provider<Context> contextProvider;

  public MetricsModule_ProvidePrefsFactory(MetricsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public Prefs get() {
    // This factory does not cache; each get creates a new Prefs wrapper over the same preferences
    // file.
    Prefs provided = module.providePrefs(contextProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Prefs> create(MetricsModule module, Provider<Context> contextProvider) {
    return new MetricsModule_ProvidePrefsFactory(module, contextProvider);
  }

  /**
   * Proxies {@link MetricsModule#providePrefs(Context)}.
   */
  public static Prefs proxyProvidePrefs(MetricsModule instance, Context context) {
    return instance.providePrefs(context);
  }
}
