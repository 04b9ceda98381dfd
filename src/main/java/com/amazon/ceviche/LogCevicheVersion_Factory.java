/*
 * Builds a LogCevicheVersion from providers of metrics, preferences and app metadata. All three
 * providers are resolved on each get, so each call creates a new listener. The static create
 * method only wraps the providers and resolves nothing.
 */
package com.amazon.ceviche;

import com.amazon.ceviche.metadata.AppMetadata;
import com.amazon.p11.spy.metrics.Metrics;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogCevicheVersion_Factory implements Factory<LogCevicheVersion> {
    private final Provider<Metrics> metricsProvider;
    private final Provider<Prefs> prefsProvider;
    private final Provider<AppMetadata> appMetadataProvider;

    public LogCevicheVersion_Factory(Provider<Metrics> metricsProvider, Provider<Prefs> prefsProvider,
            Provider<AppMetadata> appMetadataProvider) {
        this.metricsProvider = metricsProvider;
        this.prefsProvider = prefsProvider;
        this.appMetadataProvider = appMetadataProvider;
    }

    @Override
    public LogCevicheVersion get() {
        // The providers are read in constructor order: metrics, then preferences, then app
        // metadata.
        return new LogCevicheVersion(metricsProvider.get(), prefsProvider.get(), appMetadataProvider.get());
    }

    public static Factory<LogCevicheVersion> create(Provider<Metrics> metricsProvider,
            Provider<Prefs> prefsProvider, Provider<AppMetadata> appMetadataProvider) {
        // Holds the providers so that their values are fetched later, each time get is called.
        return new LogCevicheVersion_Factory(metricsProvider, prefsProvider, appMetadataProvider);
    }
}
