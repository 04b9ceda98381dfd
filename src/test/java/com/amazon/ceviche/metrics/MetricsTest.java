/*
 * Covers how MetricsModule picks a reporter, how DelegatingMetricsReporter rate-limits named
 * metrics with counters kept in preferences, and what an emitted event carries. Reporters are
 * observed through Robolectric's captured logs, read per tag by logged. A private preferences file
 * holds both the reporter choice and the limiter's counters.
 */
package com.amazon.ceviche.metrics;

import static com.amazon.ceviche.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemProperties;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.TestSupport;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metrics.minerva.MinervaMetricsReporter;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.p11.spy.metrics.NoOpMetricsReporter;
import com.amazon.p11.spy.preferences.Prefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class MetricsTest extends TestSupport {
    private final Prefs prefs = new Prefs(app().getSharedPreferences("metrics-test", Context.MODE_PRIVATE));

    /**
     * Resets the logging knob so it cannot override the reporter choice in later tests.
     */
    @After
    public void clearKnob() {
        SystemProperties.set("cev_log_metrics", "");
    }

    /**
     * Joins every captured message for the tag, one per line, for substring checks.
     */
    private static String logged(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void moduleChoosesTheReporterByKnobThenPrefOrConfiguration() {
        Configuration configuration = Deps.get().configuration();
        MetricsModule module = new MetricsModule(app(), configuration, new CevicheServiceMetadata(), prefs);
        MinervaMetricsReporter minerva = new MinervaMetricsReporter(module.provideAmazonMinerva(), module.provideMinervaMetricsUtil());
        DcmMetricsReporter dcm = new DcmMetricsReporter(AndroidMetricsFactoryImpl.getInstance(app()), new ServiceMetricsPivoter(), "src", "prog");
        LoggingMetricsReporter logging = new LoggingMetricsReporter();

        // With no MetricReporter preference the dcm instance is chosen; assertSame proves the
        // module returns that very object.
        assertSame(dcm, module.provideMetricsReporterDelegate(minerva, dcm, logging));
        prefs.setString("MetricReporter", "Minerva");
        assertSame(minerva, module.provideMetricsReporterDelegate(minerva, dcm, logging));
        // An unknown name yields a no-op reporter rather than any of the three passed in.
        prefs.setString("MetricReporter", "Other");
        assertTrue(module.provideMetricsReporterDelegate(minerva, dcm, logging) instanceof NoOpMetricsReporter);
        // The knob wins even though the preference still says Other.
        SystemProperties.set("cev_log_metrics", "true");
        assertSame(logging, module.provideMetricsReporterDelegate(minerva, dcm, logging));
    }

    @Test
    public void rateLimitedMetricsAreReportedOncePerPeriod() {
        DelegatingMetricsReporter reporter = new DelegatingMetricsReporter(new LoggingMetricsReporter(),
                new MetricsBlacklist(), new MetricsRateLimiter(prefs));
        // Only Limited is limited; Free is reported on every call.
        reporter.setRateLimited(Collections.singleton("Limited"));
        ShadowLog.clear();

        reporter.count("Limited");
        reporter.count("Limited");
        reporter.count("Free");
        reporter.count("Free");

        String logged = logged("CevicheService");
        // split(...).length - 1 counts occurrences of the marker. Two Limited calls log once,
        // while two Free calls log twice.
        assertEquals(logged, 1, logged.split("count Limited=").length - 1);
        assertEquals(logged, 2, logged.split("count Free=").length - 1);
        // The stored counter stays at 1 although count ran twice.
        assertEquals(1, prefs.getLong("Limited:count", 0));

        // An hour later the limit starts over.
        prefs.setLong("Limited:time", System.currentTimeMillis() - 3600001);
        reporter.count("Limited");
        assertEquals(2, logged("CevicheService").split("count Limited=").length - 1);
    }

    @Test
    public void minervaEventCarriesTheConfiguredSchemaAndGroup() {
        Configuration configuration = Deps.get().configuration();
        MetricsModule module = new MetricsModule(app(), configuration, new CevicheServiceMetadata(), prefs);
        MinervaMetricsReporter minerva = new MinervaMetricsReporter(module.provideAmazonMinerva(), module.provideMinervaMetricsUtil());
        ShadowLog.clear();

        // 3,000,000 appears as Time=3 with SIMPLE_SUM aggregation.
        minerva.time("Timed", 3000000);

        String logged = logged("AmazonMinerva");
        // Schema and group must be the ones the live configuration reports, and the version comes
        // from the service metadata.
        assertTrue(logged, logged.contains("schema=" + configuration.getAppConfigMetricSchemaId()
                + " group=" + configuration.getAppConfigMetricGroupId()));
        assertTrue(logged, logged.contains("MetricName=Timed"));
        assertTrue(logged, logged.contains("Time=3 (SIMPLE_SUM)"));
        assertTrue(logged, logged.contains("AppVersion=" + new CevicheServiceMetadata().getVersion()));
    }
}
