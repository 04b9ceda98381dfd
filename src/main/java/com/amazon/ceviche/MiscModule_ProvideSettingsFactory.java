/*
 * Supplies Dagger with Settings from MiscModule.provideSettings(). Each get() constructs a new
 * Settings, and create() shares one stateless factory.
 */
package com.amazon.ceviche;

import com.amazon.p11.spy.settings.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MiscModule_ProvideSettingsFactory implements Factory<Settings> {
    private static final MiscModule_ProvideSettingsFactory INSTANCE = new MiscModule_ProvideSettingsFactory();

    public Settings get() {
        return Preconditions.checkNotNull(MiscModule.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Settings> create() {
        return INSTANCE;
    }

    /**
     * Skips the null check that get() performs.
     */
    public static Settings proxyProvideSettings() {
        return MiscModule.provideSettings();
    }
}
