/*
 * Dagger factory that builds HdmiEventScreenStateChecker objects directly from a Context provider
 * and an AdConfiguration provider.
 */
package com.amazon.ceviche.blackbird.screenstate;

import android.content.Context;

import com.amazon.ceviche.configuration.AdConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HdmiEventScreenStateChecker_Factory implements Factory<HdmiEventScreenStateChecker> {
  private final Provider<Context> contextProvider;

  private final Provider<AdConfiguration> adConfigurationProvider;

  public HdmiEventScreenStateChecker_Factory(Provider<Context> contextProvider, Provider<AdConfiguration> adConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.adConfigurationProvider = adConfigurationProvider;
  }

  @Override
  public HdmiEventScreenStateChecker get() {
    // Calls the package-private constructor, not getInstance, so each result is a new object
    // separate from the shared instance that getInstance holds.
    return new HdmiEventScreenStateChecker(contextProvider.get(), adConfigurationProvider.get());
  }

  public static Factory<HdmiEventScreenStateChecker> create(Provider<Context> contextProvider, Provider<AdConfiguration> adConfigurationProvider) {
    return new HdmiEventScreenStateChecker_Factory(contextProvider, adConfigurationProvider);
  }

  /**
   * Same direct construction from supplied arguments, again without going through getInstance.
   */
  public static HdmiEventScreenStateChecker newHdmiEventScreenStateChecker(Context context, AdConfiguration adConfiguration) {
    return new HdmiEventScreenStateChecker(context, adConfiguration);
  }
}
