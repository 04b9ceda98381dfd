/*
 * Dagger factory that builds a new AdConfiguration on each get from the current knob
 * configuration, using the one-argument constructor so the remote JSON starts empty.
 */
package com.amazon.ceviche.configuration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdConfiguration_Factory implements Factory<AdConfiguration> {
  private final Provider<KnobConfiguration> knobsProvider;

  public AdConfiguration_Factory(Provider<KnobConfiguration> knobsProvider) {
    this.knobsProvider = knobsProvider;
  }

  @Override
  public AdConfiguration get() {
    return new AdConfiguration(knobsProvider.get());
  }

  public static Factory<AdConfiguration> create(Provider<KnobConfiguration> knobsProvider) {
    return new AdConfiguration_Factory(knobsProvider);
  }
}
