/*
 * Builds InterestBasedAdsSetting objects for Dagger by keeping the two providers given at
 * construction and, on each get() call, asking both for a value and passing them into a new
 * setting, content resolver first and settings second.
 */
package com.amazon.ceviche.settings;

import android.content.ContentResolver;

import com.amazon.p11.spy.settings.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class is just the dagger 2 driven code that builds the class.
 */
public final class InterestBasedAdsSetting_Factory implements Factory<InterestBasedAdsSetting> {

    private final Provider<ContentResolver> contentResolverProvider;
    private final Provider<Settings> settingsProvider;

    public InterestBasedAdsSetting_Factory(
        final Provider<ContentResolver> contentResolverProvider,
        final Provider<Settings> settingsProvider) {

        this.contentResolverProvider = contentResolverProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public InterestBasedAdsSetting get() {
        // Each call creates a new setting object; nothing is cached, so the providers are asked
        // again every time.
        return new InterestBasedAdsSetting(contentResolverProvider.get(), settingsProvider.get());
    }

    public static Factory<InterestBasedAdsSetting> create(
        final Provider<ContentResolver> contentResolverProvider,
        final Provider<Settings> settingsProvider) {

        return new InterestBasedAdsSetting_Factory(contentResolverProvider, settingsProvider);
    }
}
