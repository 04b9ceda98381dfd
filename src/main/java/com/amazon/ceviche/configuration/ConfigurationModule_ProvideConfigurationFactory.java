/*
 * Builds the app's Configuration by reading five dependencies from their providers and handing
 * them to ConfigurationModule.provideConfiguration. The list of OnConfigurationUpdated listeners
 * goes in with the knobs, the rollout enabler, the Context and the Prefs, so the Configuration can
 * tell those listeners when its remote JSON is replaced. Each get() call repeats all five provider
 * reads and the module call.
 */
package com.amazon.ceviche.configuration;

import android.content.Context;

import com.amazon.ceviche.RolloutEnabler;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ConfigurationModule_ProvideConfigurationFactory implements Factory<Configuration> {
  private final Provider<List<OnConfigurationUpdated>> listenersProvider;

  private final Provider<KnobConfiguration> knobsProvider;

  private final Provider<RolloutEnabler> rolloutEnablerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Prefs> prefsProvider;

  public ConfigurationModule_ProvideConfigurationFactory(
      Provider<List<OnConfigurationUpdated>> listenersProvider,
      Provider<KnobConfiguration> knobsProvider, Provider<RolloutEnabler> rolloutEnablerProvider,
      Provider<Context> contextProvider, Provider<Prefs> prefsProvider) {
    this.listenersProvider = listenersProvider;
    this.knobsProvider = knobsProvider;
    this.rolloutEnablerProvider = rolloutEnablerProvider;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Configuration get() {
    // Arguments are evaluated left to right, so if one provider throws, the later ones are not
    // read. A null Configuration fails here with NullPointerException instead of being injected.
    return Preconditions.checkNotNull(ConfigurationModule.provideConfiguration(listenersProvider.get(), knobsProvider.get(), rolloutEnablerProvider.get(), contextProvider.get(), prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Configuration> create(
      Provider<List<OnConfigurationUpdated>> listenersProvider,
      Provider<KnobConfiguration> knobsProvider, Provider<RolloutEnabler> rolloutEnablerProvider,
      Provider<Context> contextProvider, Provider<Prefs> prefsProvider) {
    return new ConfigurationModule_ProvideConfigurationFactory(listenersProvider, knobsProvider, rolloutEnablerProvider, contextProvider, prefsProvider);
  }
}
