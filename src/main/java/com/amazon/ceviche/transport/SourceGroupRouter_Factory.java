/*
 * Builds a SourceGroupRouter from three providers: the named source-group map, the configuration
 * and the user-build flag. Each get call reads all three and passes them in the router's
 * constructor order.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class SourceGroupRouter_Factory implements Factory<SourceGroupRouter> {
  private final Provider<Map<String, String>> sourceGroupsProvider;

  private final Provider<Configuration> configurationProvider;

  /**
   * The Boolean from this provider is unboxed into the router's boolean parameter, so a null value
   * would throw a NullPointerException in get.
   */
  private final Provider<Boolean> isUserBuildProvider;

  public SourceGroupRouter_Factory(Provider<Map<String, String>> sourceGroupsProvider,
      Provider<Configuration> configurationProvider,
      Provider<Boolean> isUserBuildProvider) {
    this.sourceGroupsProvider = sourceGroupsProvider;
    this.configurationProvider = configurationProvider;
    this.isUserBuildProvider = isUserBuildProvider;
  }

  @Override
  public SourceGroupRouter get() {
    return new SourceGroupRouter(sourceGroupsProvider.get(), configurationProvider.get(), isUserBuildProvider.get());
  }

  public static Factory<SourceGroupRouter> create(Provider<Map<String, String>> sourceGroupsProvider,
      Provider<Configuration> configurationProvider,
      Provider<Boolean> isUserBuildProvider) {
    return new SourceGroupRouter_Factory(sourceGroupsProvider, configurationProvider, isUserBuildProvider);
  }
}
