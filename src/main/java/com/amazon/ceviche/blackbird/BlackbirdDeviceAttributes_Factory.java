/*
 * Dagger factory for BlackbirdDeviceAttributes. get() takes one value from each of the four
 * providers and passes them to the @Inject constructor. That constructor creates its own Clock, so
 * a different clock cannot be supplied through this factory. Provider order must match the
 * constructor's parameters: prefs, context, ad configuration, then the HDMI screen state checker.
 */
package com.amazon.ceviche.blackbird;

import android.content.Context;

import com.amazon.ceviche.blackbird.screenstate.HdmiEventScreenStateChecker;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlackbirdDeviceAttributes_Factory implements Factory<BlackbirdDeviceAttributes> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AdConfiguration> adConfigurationProvider;

  private final Provider<HdmiEventScreenStateChecker> hdmiEventScreenStateCheckerProvider;

  public BlackbirdDeviceAttributes_Factory(
      Provider<Prefs> prefsProvider,
      Provider<Context> contextProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<HdmiEventScreenStateChecker> hdmiEventScreenStateCheckerProvider) {
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
    this.adConfigurationProvider = adConfigurationProvider;
    this.hdmiEventScreenStateCheckerProvider = hdmiEventScreenStateCheckerProvider;
  }

  @Override
  public BlackbirdDeviceAttributes get() {
    // Each call builds a new instance from freshly obtained dependencies.
    return new BlackbirdDeviceAttributes(prefsProvider.get(), contextProvider.get(), adConfigurationProvider.get(), hdmiEventScreenStateCheckerProvider.get());
  }

  /**
   * Keeps the providers without calling them; nothing is constructed until get().
   */
  public static Factory<BlackbirdDeviceAttributes> create(
      Provider<Prefs> prefsProvider,
      Provider<Context> contextProvider,
      Provider<AdConfiguration> adConfigurationProvider,
      Provider<HdmiEventScreenStateChecker> hdmiEventScreenStateCheckerProvider) {
    return new BlackbirdDeviceAttributes_Factory(prefsProvider, contextProvider, adConfigurationProvider, hdmiEventScreenStateCheckerProvider);
  }
}
