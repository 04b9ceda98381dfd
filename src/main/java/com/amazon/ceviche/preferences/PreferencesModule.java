/*
 * Dagger module that supplies one app-wide SharedPreferences file and a Prefs wrapper built on it,
 * both singletons.
 */
package com.amazon.ceviche.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.p11.spy.preferences.Prefs;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module for cross-session Shared Preferences
 */
@Module
public abstract class PreferencesModule {

    @Provides
    @Singleton
    static SharedPreferences provideSharedPreferences(Context appContext) {
        // MODE_PRIVATE keeps the file to this app; changing the name points at a different file on
        // disk.
        return appContext.getSharedPreferences("com.amazon.ceviche.prefs", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    static Prefs providePrefs(SharedPreferences preferences) { return new Prefs(preferences); }
}
