/*
 * A Dagger Factory that hands out the module's stored context. get rejects a null result with the
 * precondition message. create builds the factory, and the static proxy reads the module directly
 * without the check.
 */
package com.amazon.ceviche.metrics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsModule_ProvideContextFactory implements Factory<Context> {
  private final MetricsModule module;

  public MetricsModule_ProvideContextFactory(MetricsModule module) {
    this.module = module;
  }

  @Override public Context get() {
    // The module returns the application context it was built with, so every get yields the same
    // object.
    Context provided = module.provideContext();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Context> create(MetricsModule module) {
    return new MetricsModule_ProvideContextFactory(module);
  }

  /**
   * Proxies {@link MetricsModule#provideContext()}.
   */
  public static Context proxyProvideContext(MetricsModule instance) {
    return instance.provideContext();
  }
}
