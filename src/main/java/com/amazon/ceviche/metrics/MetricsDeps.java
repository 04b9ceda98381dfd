/*
 * Keeps one process-wide dependency component that builds the metrics reporter from a
 * MetricsModule. The first call to initialize creates it, and every later call returns that same
 * instance. set overwrites the stored instance directly, without the null check or the lock.
 */
package com.amazon.ceviche.metrics;

import android.content.Context;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Passes in service configuration to the metrics module
 */
@Singleton
@Component(modules= { MetricsModule.class })
public abstract class MetricsDeps {
    private static MetricsDeps instance;

    // Synchronized so that concurrent first calls build only one component. Once an instance
    // exists, the context, configuration, metadata and prefs arguments of later calls are ignored.
    public synchronized static MetricsDeps initialize(final Context context, final Configuration configuration,
            final CevicheServiceMetadata metadata, final Prefs prefs) {
        if (instance == null) {
            // The module receives the application context rather than the caller's context.
            instance = DaggerMetricsDeps.builder().metricsModule(new MetricsModule(context.getApplicationContext(), configuration, metadata, prefs)).build();
        }
        return instance;
    }

    @SuppressWarnings("unused")
    static void set(final MetricsDeps metricsDeps) {
        instance = metricsDeps;
    }

    public abstract DelegatingMetricsReporter metricsReporter();
}
