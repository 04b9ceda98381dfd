/*
 * Builds OobeCompleteSetting objects for Dagger by storing a content resolver provider and a
 * settings provider, then combining one value from each into a new setting whenever get() is
 * called.
 */
package com.amazon.ceviche.settings;

import android.content.ContentResolver;

import com.amazon.p11.spy.settings.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class is just the dagger 2 driven code that builds the class.
 */
public final class OobeCompleteSetting_Factory implements Factory<OobeCompleteSetting> {

    private final Provider<ContentResolver> contentResolverProvider;
    private final Provider<Settings> settingsProvider;

    public OobeCompleteSetting_Factory(
        final Provider<ContentResolver> contentResolverProvider,
        final Provider<Settings> settingsProvider) {

        this.contentResolverProvider = contentResolverProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public OobeCompleteSetting get() {
        // The argument order must match the OobeCompleteSetting constructor, and no instance is
        // reused between calls.
        return new OobeCompleteSetting(contentResolverProvider.get(), settingsProvider.get());
    }

    /**
     * Static alternative to the constructor that gives back the same kind of factory.
     */
    public static Factory<OobeCompleteSetting> create(
        final Provider<ContentResolver> contentResolverProvider,
        final Provider<Settings> settingsProvider) {

        return new OobeCompleteSetting_Factory(contentResolverProvider, settingsProvider);
    }
}
