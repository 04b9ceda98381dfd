/*
 * Writes each metric through Logg under the class's simple name as tag, keeping values as given;
 * start and both setters do nothing.
 */
package com.amazon.ceviche.metrics;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.MetricsReporter;

import java.util.Set;

/**
 * Writes each metric to the log instead of a metrics service.
 */
public class LoggingMetricsReporter implements MetricsReporter {
    private static final String TAG = LoggingMetricsReporter.class.getSimpleName();

    @Override
    public void start() {
    }

    @Override
    public void count(final String event) {
        // The int 1 widens to the double 1.0 and selects the two-argument count.
        count(event, 1);
    }

    @Override
    public void count(final String event, final double count) {
        Logg.i(TAG, "count %s=%s", event, count);
    }

    @Override
    public void error(final String event) {
        error(event, 1);
    }

    @Override
    public void error(final String event, final double value) {
        Logg.i(TAG, "error %s=%s", event, value);
    }

    @Override
    public void ratio(final String event, final int part, final int whole) {
        ratio(event, (long) part, (long) whole);
    }

    @Override
    public void ratio(final String event, final long part, final long whole) {
        Logg.i(TAG, "ratio %s=%s/%s", event, part, whole);
    }

    @Override
    public void time(final String event, final long value) {
        // Logged in raw nanoseconds, with no conversion to milliseconds as DcmMetricsReporter
        // does.
        Logg.i(TAG, "time %s=%sns", event, value);
    }

    @Override
    public void setBlacklist(final Set<String> blacklist) {
    }

    @Override
    public void setRateLimited(final Set<String> rateLimited) {
    }
}
