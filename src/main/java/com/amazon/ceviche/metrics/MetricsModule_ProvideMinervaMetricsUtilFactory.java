/*
 * A Dagger Factory for the Minerva metric helper, delegating to
 * MetricsModule.provideMinervaMetricsUtil. get enforces a non-null result. create builds the
 * factory, and the static proxy calls the module directly without the check.
 */
package com.amazon.ceviche.metrics;

import com.amazon.ceviche.metrics.minerva.MinervaMetricsUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsModule_ProvideMinervaMetricsUtilFactory implements Factory<MinervaMetricsUtil> {
  private final MetricsModule module;

  public MetricsModule_ProvideMinervaMetricsUtilFactory(MetricsModule module) {
    this.module = module;
  }

  @Override public MinervaMetricsUtil get() {
    // The module method is unscoped, so each get builds a new helper from the configuration's
    // schema id and group id and the metadata version.
    MinervaMetricsUtil provided = module.provideMinervaMetricsUtil();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<MinervaMetricsUtil> create(MetricsModule module) {
    return new MetricsModule_ProvideMinervaMetricsUtilFactory(module);
  }

  /**
   * Proxies {@link MetricsModule#provideMinervaMetricsUtil()}.
   */
  public static MinervaMetricsUtil proxyProvideMinervaMetricsUtil(MetricsModule instance) {
    return instance.provideMinervaMetricsUtil();
  }
}
