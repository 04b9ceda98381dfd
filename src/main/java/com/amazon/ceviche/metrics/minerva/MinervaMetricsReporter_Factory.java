/*
 * Dagger factory that builds a new MinervaMetricsReporter on every get call, taking the Minerva
 * client and metrics util from their providers.
 */
package com.amazon.ceviche.metrics.minerva;

import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsReporter_Factory implements Factory<MinervaMetricsReporter> {
  private final Provider<AmazonMinerva> minervaProvider;

  private final Provider<MinervaMetricsUtil> minervaMetricsUtilProvider;

  public MinervaMetricsReporter_Factory(
      Provider<AmazonMinerva> minervaProvider,
      Provider<MinervaMetricsUtil> minervaMetricsUtilProvider) {
    this.minervaProvider = minervaProvider;
    this.minervaMetricsUtilProvider = minervaMetricsUtilProvider;
  }

  @Override
  public MinervaMetricsReporter get() {
    // Both providers are asked again on each call, so each reporter gets whatever instances the
    // providers return at that moment.
    return new MinervaMetricsReporter(minervaProvider.get(), minervaMetricsUtilProvider.get());
  }

  public static Factory<MinervaMetricsReporter> create(
      Provider<AmazonMinerva> minervaProvider,
      Provider<MinervaMetricsUtil> minervaMetricsUtilProvider) {
    return new MinervaMetricsReporter_Factory(minervaProvider, minervaMetricsUtilProvider);
  }
}
