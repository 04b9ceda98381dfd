/*
 * A Dagger Factory for the source string, delegating to MetricsModule.provideSource. get enforces
 * a non-null result, and the static proxy calls the module directly without the check.
 */
package com.amazon.ceviche.metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsModule_ProvideSourceFactory implements Factory<String> {
  private final MetricsModule module;

  public MetricsModule_ProvideSourceFactory(MetricsModule module) {
    this.module = module;
  }

  @Override public String get() {
    // The module returns the context's package name, which is fixed for the process.
    String provided = module.provideSource();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<String> create(MetricsModule module) {
    return new MetricsModule_ProvideSourceFactory(module);
  }

  /**
   * Proxies {@link MetricsModule#provideSource()}.
   */
  public static String proxyProvideSource(MetricsModule instance) {
    return instance.provideSource();
  }
}
