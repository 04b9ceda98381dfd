/*
 * Builds a DcmMetricsReporter on each get() from four providers: the MetricsFactory, the pivoter,
 * and the source and program strings.
 */
package com.amazon.ceviche.metrics;

import com.amazon.client.metrics.MetricsFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DcmMetricsReporter_Factory implements Factory<DcmMetricsReporter> {
  private final Provider<MetricsFactory> metricsFactoryProvider;

  private final Provider<DcmMetricsPivoter> pivoterProvider;

  private final Provider<String> sourceProvider;

  private final Provider<String> programProvider;

  public DcmMetricsReporter_Factory(Provider<MetricsFactory> metricsFactoryProvider,
      Provider<DcmMetricsPivoter> pivoterProvider, Provider<String> sourceProvider,
      Provider<String> programProvider) {
    this.metricsFactoryProvider = metricsFactoryProvider;
    this.pivoterProvider = pivoterProvider;
    this.sourceProvider = sourceProvider;
    this.programProvider = programProvider;
  }

  /**
   * Every call resolves all four providers again. In DaggerMetricsDeps only the factory, pivoter
   * and program providers are wrapped in DoubleCheck and give back the same object; the source
   * provider there is asked anew each time.
   */
  @Override
  public DcmMetricsReporter get() {
    return new DcmMetricsReporter(metricsFactoryProvider.get(), pivoterProvider.get(), sourceProvider.get(), programProvider.get());
  }

  /**
   * No provider is called until get().
   */
  public static Factory<DcmMetricsReporter> create(Provider<MetricsFactory> metricsFactoryProvider,
      Provider<DcmMetricsPivoter> pivoterProvider, Provider<String> sourceProvider,
      Provider<String> programProvider) {
    return new DcmMetricsReporter_Factory(metricsFactoryProvider, pivoterProvider, sourceProvider, programProvider);
  }
}
