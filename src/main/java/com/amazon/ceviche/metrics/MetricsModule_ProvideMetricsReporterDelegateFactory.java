/*
 * A Dagger Factory for the MetricsReporter binding. It holds providers for the three candidate
 * reporters and passes one instance of each to MetricsModule.provideMetricsReporterDelegate, which
 * returns one of them or a new no-op reporter. get rejects a null result. create builds the
 * factory, and the static proxy takes already-built reporters and skips the null check.
 */
package com.amazon.ceviche.metrics;

import com.amazon.ceviche.metrics.minerva.MinervaMetricsReporter;
import com.amazon.p11.spy.metrics.MetricsReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvideMetricsReporterDelegateFactory implements Factory<MetricsReporter> {
  private final MetricsModule module;

  /**
   * These three providers are resolved eagerly on every get, regardless of which reporter the
   * module selects.
   */
  private final Provider<MinervaMetricsReporter> minervaMetricsReporterProvider;

  private final Provider<DcmMetricsReporter> dcmMetricsReporterProvider;

  private final Provider<LoggingMetricsReporter> loggingMetricsReporterProvider;

  public MetricsModule_ProvideMetricsReporterDelegateFactory(MetricsModule module,
      Provider<MinervaMetricsReporter> minervaMetricsReporterProvider,
      Provider<DcmMetricsReporter> dcmMetricsReporterProvider,
      Provider<LoggingMetricsReporter> loggingMetricsReporterProvider) {
    this.module = module;
    this.minervaMetricsReporterProvider = minervaMetricsReporterProvider;
    this.dcmMetricsReporterProvider = dcmMetricsReporterProvider;
    this.loggingMetricsReporterProvider = loggingMetricsReporterProvider;
  }

  @Override public MetricsReporter get() {
    // All three get calls run before the module chooses, so each candidate reporter is obtained
    // even though at most one is returned. A failure while obtaining any of them fails the whole
    // call.
    MetricsReporter provided = module.provideMetricsReporterDelegate(minervaMetricsReporterProvider.get(), dcmMetricsReporterProvider.get(), loggingMetricsReporterProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<MetricsReporter> create(MetricsModule module,
      Provider<MinervaMetricsReporter> minervaMetricsReporterProvider,
      Provider<DcmMetricsReporter> dcmMetricsReporterProvider,
      Provider<LoggingMetricsReporter> loggingMetricsReporterProvider) {
    return new MetricsModule_ProvideMetricsReporterDelegateFactory(module, minervaMetricsReporterProvider, dcmMetricsReporterProvider, loggingMetricsReporterProvider);
  }

  /**
   * Proxies {@link MetricsModule#provideMetricsReporterDelegate(MinervaMetricsReporter, DcmMetricsReporter, LoggingMetricsReporter)}.
   */
  public static MetricsReporter proxyProvideMetricsReporterDelegate(MetricsModule instance,
      MinervaMetricsReporter minervaReporter, DcmMetricsReporter dcmReporter,
      LoggingMetricsReporter loggingReporter) {
    return instance.provideMetricsReporterDelegate(minervaReporter, dcmReporter, loggingReporter);
  }
}
