/*
 * Dagger factory that asks a BlackbirdModule instance for the HDMI screen-state checker. It pulls
 * a Context and an AdConfiguration from its providers on each get(). A null result is rejected
 * instead of being injected.
 */
package com.amazon.ceviche.blackbird;

import android.content.Context;

import com.amazon.ceviche.blackbird.screenstate.HdmiEventScreenStateChecker;
import com.amazon.ceviche.configuration.AdConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BlackbirdModule_ProvideHdmiEventScreenStateCheckerFactory implements Factory<HdmiEventScreenStateChecker> {
  private final BlackbirdModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AdConfiguration> adConfigurationProvider;

  public BlackbirdModule_ProvideHdmiEventScreenStateCheckerFactory(BlackbirdModule module, Provider<Context> contextProvider, Provider<AdConfiguration> adConfigurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adConfigurationProvider = adConfigurationProvider;
  }

  @Override
  public HdmiEventScreenStateChecker get() {
    HdmiEventScreenStateChecker result = module.provideHdmiEventScreenStateChecker(contextProvider.get(), adConfigurationProvider.get());
    // Throws NullPointerException with this message if the provider method returns null; because
    // that method goes through getInstance, repeated get() calls return the same object.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HdmiEventScreenStateChecker> create(BlackbirdModule module, Provider<Context> contextProvider, Provider<AdConfiguration> adConfigurationProvider) {
    return new BlackbirdModule_ProvideHdmiEventScreenStateCheckerFactory(module, contextProvider, adConfigurationProvider);
  }

  /**
   * Calls the module method directly with ready-made arguments, skipping providers and the null
   * check.
   */
  public static HdmiEventScreenStateChecker proxyProvideHdmiEventScreenStateChecker(BlackbirdModule instance, Context context, AdConfiguration adConfiguration) {
    return instance.provideHdmiEventScreenStateChecker(context, adConfiguration);
  }
}
