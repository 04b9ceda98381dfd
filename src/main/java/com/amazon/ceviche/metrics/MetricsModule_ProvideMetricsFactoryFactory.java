/*
 * A Dagger Factory for the client MetricsFactory, delegating to
 * MetricsModule.provideMetricsFactory. get enforces a non-null result. create builds the factory,
 * and the static proxy skips the check.
 */
package com.amazon.ceviche.metrics;

import com.amazon.client.metrics.MetricsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsModule_ProvideMetricsFactoryFactory implements Factory<MetricsFactory> {
  private final MetricsModule module;

  public MetricsModule_ProvideMetricsFactoryFactory(MetricsModule module) {
    this.module = module;
  }

  @Override public MetricsFactory get() {
    // This factory does not cache. Each get calls AndroidMetricsFactoryImpl.getInstance through
    // the module, and any singleton scoping happens outside this class.
    MetricsFactory provided = module.provideMetricsFactory();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<MetricsFactory> create(MetricsModule module) {
    return new MetricsModule_ProvideMetricsFactoryFactory(module);
  }

  /**
   * Proxies {@link MetricsModule#provideMetricsFactory()}.
   */
  public static MetricsFactory proxyProvideMetricsFactory(MetricsModule instance) {
    return instance.provideMetricsFactory();
  }
}
