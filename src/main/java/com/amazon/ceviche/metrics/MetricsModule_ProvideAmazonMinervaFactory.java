/*
 * A Dagger Factory that gets the Minerva client from MetricsModule.provideAmazonMinerva. get fails
 * with the precondition message if the module returns null. create builds the factory, and the
 * static proxy calls the module method directly without that check.
 */
package com.amazon.ceviche.metrics;

import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsModule_ProvideAmazonMinervaFactory implements Factory<AmazonMinerva> {
  private final MetricsModule module;

  public MetricsModule_ProvideAmazonMinervaFactory(MetricsModule module) {
    this.module = module;
  }

  @Override public AmazonMinerva get() {
    // The module method is unscoped and this factory does not cache, so each get builds a new
    // client.
    AmazonMinerva provided = module.provideAmazonMinerva();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<AmazonMinerva> create(MetricsModule module) {
    return new MetricsModule_ProvideAmazonMinervaFactory(module);
  }

  /**
   * Proxies {@link MetricsModule#provideAmazonMinerva()}.
   */
  public static AmazonMinerva proxyProvideAmazonMinerva(MetricsModule instance) {
    return instance.provideAmazonMinerva();
  }
}
