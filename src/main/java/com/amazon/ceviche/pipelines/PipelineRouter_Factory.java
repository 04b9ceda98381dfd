/*
 * Dagger factory that builds a fresh PipelineRouter from the current Configuration on each get
 * call.
 */
package com.amazon.ceviche.pipelines;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PipelineRouter_Factory implements Factory<PipelineRouter> {
  private final Provider<Configuration> configurationProvider;

  public PipelineRouter_Factory(Provider<Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public PipelineRouter get() {
    // The router reads its route maps once, in its constructor, so an existing router does not see
    // later configuration changes. A new one must be built to pick them up.
    return new PipelineRouter(configurationProvider.get());
  }

  public static Factory<PipelineRouter> create(Provider<Configuration> configurationProvider) {
    return new PipelineRouter_Factory(configurationProvider);
  }
}
