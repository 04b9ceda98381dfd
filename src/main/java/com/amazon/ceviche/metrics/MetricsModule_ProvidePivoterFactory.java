/*
 * A Dagger Factory for the DcmMetricsPivoter binding. It obtains a ServiceMetricsPivoter from its
 * provider and passes it through MetricsModule.providePivoter, which returns it unchanged. get
 * enforces a non-null result, and the static proxy takes an existing pivoter and skips the check.
 */
package com.amazon.ceviche.metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvidePivoterFactory implements Factory<DcmMetricsPivoter> {
  private final MetricsModule module;

  /**
   * Supplies the concrete pivoter; in this package that is ServiceMetricsPivoter_Factory, which
   * builds a new instance on each get.
   */
  private final Provider<ServiceMetricsPivoter> pivoterProvider;

  public MetricsModule_ProvidePivoterFactory(MetricsModule module,
      Provider<ServiceMetricsPivoter> pivoterProvider) {
    this.module = module;
    this.pivoterProvider = pivoterProvider;
  }

  @Override public DcmMetricsPivoter get() {
    // The module adds no wrapping, so the result is the pivoter the provider just returned.
    DcmMetricsPivoter provided = module.providePivoter(pivoterProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<DcmMetricsPivoter> create(MetricsModule module,
      Provider<ServiceMetricsPivoter> pivoterProvider) {
    return new MetricsModule_ProvidePivoterFactory(module, pivoterProvider);
  }

  /**
   * Proxies {@link MetricsModule#providePivoter(ServiceMetricsPivoter)}.
   */
  public static DcmMetricsPivoter proxyProvidePivoter(MetricsModule instance,
      ServiceMetricsPivoter pivoter) {
    return instance.providePivoter(pivoter);
  }
}
