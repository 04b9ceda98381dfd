/*
 * Supplies Dagger with a new RolloutEnabler on each get(), built with the provider's Prefs and
 * always the default EnabledPercentile key.
 */
package com.amazon.ceviche;

import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RolloutEnabler_Factory implements Factory<RolloutEnabler> {
    private final Provider<Prefs> prefsProvider;

    public RolloutEnabler_Factory(Provider<Prefs> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    public RolloutEnabler get() {
        return new RolloutEnabler(this.prefsProvider.get());
    }

    public static Factory<RolloutEnabler> create(Provider<Prefs> prefsProvider) {
        return new RolloutEnabler_Factory(prefsProvider);
    }
}
