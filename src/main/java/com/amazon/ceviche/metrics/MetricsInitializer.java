/*
 * Registers with M a factory that builds the metrics reporter lazily. Registering constructs
 * nothing. Each create call goes through MetricsDeps.initialize, so the first call builds the
 * component and later calls reuse it and ask it for the reporter.
 */
package com.amazon.ceviche.metrics;

import android.content.Context;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.metrics.MetricsReporter;
import com.amazon.p11.spy.metrics.MetricsReporterFactory;
import com.amazon.p11.spy.preferences.Prefs;

/**
 * Helper class to create and initialize Ceviche metrics engine
 */
public class MetricsInitializer {

    public static void initialize(final Context context, final Configuration configuration, final CevicheServiceMetadata metadata, final Prefs prefs) {
        M.setMetricsReporterFactory(new MetricsReporterFactory() {
            @Override
            public MetricsReporter create() {
                // The captured arguments only matter if no component exists yet when create runs.
                return MetricsDeps.initialize(context, configuration, metadata, prefs)
                                  .metricsReporter();
            }
        });
    }

    private MetricsInitializer() {}
}
