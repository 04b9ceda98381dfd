/*
 * Supplies the metrics dependency graph: the Android context, the client metrics factory, a
 * Minerva client and its metric helper, a pivoter, a preference store and two strings. It also
 * decides which reporter implementation backs the singleton MetricsReporter. The four final fields
 * come from MetricsDeps.initialize through the Lombok-generated constructor.
 */
package com.amazon.ceviche.metrics;

import android.content.Context;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metrics.minerva.MinervaMetricsReporter;
import com.amazon.ceviche.metrics.minerva.MinervaMetricsUtil;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.cloud9.android.knobs.Knobs;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.MetricsReporter;
import com.amazon.p11.spy.metrics.NoOpMetricsReporter;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import lombok.RequiredArgsConstructor;

@Module
@RequiredArgsConstructor
public class MetricsModule {
    private static final String TAG = MetricsModule.class.getSimpleName();
    private final Context context;
    private final Configuration configuration;
    private final CevicheServiceMetadata metadata;
    /**
     * Used only to read the stored reporter choice; the Prefs that this graph provides to others
     * comes from providePrefs instead.
     */
    private final Prefs prefs;

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    MetricsFactory provideMetricsFactory() {
        return AndroidMetricsFactoryImpl.getInstance(context);
    }

    @Provides
    @Singleton
    MetricsReporter provideMetricsReporterDelegate(MinervaMetricsReporter minervaReporter, DcmMetricsReporter dcmReporter, LoggingMetricsReporter loggingReporter) {
        // The order of checks sets the precedence: the cev_log_metrics knob overrides any stored
        // choice. Otherwise the MetricReporter preference is used, falling back to the
        // configuration's app value when unset.
        boolean logMetrics = Knobs.get("cev_log_metrics", false);
        String metricReporter = prefs.getString("MetricReporter", configuration.getAppConfigMetricReporter());

        if (logMetrics) {
            Logg.i(TAG, "Initializing logging metrics reporter");
            return loggingReporter;
        }

        // The match is exact and case-sensitive, so "dcm" or a null value falls through to the
        // no-op reporter.
        if ("DCM".equals(metricReporter)) {
            Logg.i(TAG, "Initializing DCM metrics reporter");
            return dcmReporter;
        }

        if ("Minerva".equals(metricReporter)) {
            Logg.i(TAG, "Initializing Minerva metrics reporter");
            return minervaReporter;
        }

        // Because this provider is @Singleton, the reporter chosen on the first request stays for
        // the component's lifetime.
        Logg.i(TAG, "Initializing NoOp metrics Reporter");
        return new NoOpMetricsReporter();
    }

    /**
     * Not scoped, so each injection builds a new Minerva client for the configured region.
     */
    @Provides
    AmazonMinerva provideAmazonMinerva() {
        return AmazonMinervaClientBuilder.standard(context)
                                         .withRegion(configuration.getMetricRegion())
                                         .build();
    }

    /**
     * Util to help construct the metric before sending to Minerva.
     *
     * @return An instance of MinervaMetricsUtil
     */
    @Provides
    MinervaMetricsUtil provideMinervaMetricsUtil() {
        return new MinervaMetricsUtil(configuration.getAppConfigMetricSchemaId(), configuration.getAppConfigMetricGroupId(),
                metadata.getVersion());
    }

    @Provides
    String provideSource() {
        return context.getPackageName();
    }

    @Provides
    @Singleton
    Prefs providePrefs(Context context) {
        // Any Prefs injected from this graph reads and writes this private file, not the prefs
        // passed to the constructor.
        return new Prefs(context.getSharedPreferences("com.amazon.ceviche.metrics.ratelimited", Context.MODE_PRIVATE));
    }

    @Provides
    @Singleton
    DcmMetricsPivoter providePivoter(ServiceMetricsPivoter pivoter) {
        return pivoter;
    }

    @Provides
    @Singleton
    String provideProgram() {
        return "CevicheService";
    }
}
