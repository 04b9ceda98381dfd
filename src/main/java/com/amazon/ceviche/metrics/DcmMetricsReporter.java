/*
 * Turns each metric call into its own MetricEvent and records it at once. createEvent opens an
 * event for the stored program and source and lets the pivoter add its pivots, then the calling
 * method adds a single counter or timer. Error and ratio calls go through count, so they are
 * recorded as plain counters. start and the blacklist and rate-limit setters do nothing here.
 */
package com.amazon.ceviche.metrics;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.p11.spy.metrics.MetricsReporter;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Records each metric as a device metrics (DCM) event of the service's program and source, with
 * the pivoter's pivots.
 */
public class DcmMetricsReporter implements MetricsReporter {
    private final MetricsFactory metricsFactory;
    private final DcmMetricsPivoter pivoter;
    private final String source;
    private final String program;

    public DcmMetricsReporter(final MetricsFactory metricsFactory,
                              final DcmMetricsPivoter pivoter,
                              final String source,
                              final String program) {
        this.metricsFactory = metricsFactory;
        this.pivoter = pivoter;
        this.source = source;
        this.program = program;
    }

    @Override
    public void start() {
    }

    @Override
    public void count(final String event) {
        count(event, 1);
    }

    @Override
    public void count(final String event, final double count) {
        final MetricEvent metricEvent = createEvent();
        metricEvent.addCounter(event, count);
        metricsFactory.record(metricEvent);
    }

    @Override
    public void error(final String event) {
        count(event);
    }

    @Override
    public void error(final String event, final double value) {
        count(event, value);
    }

    @Override
    public void ratio(final String event, final int part, final int whole) {
        ratio(event, (long) part, (long) whole);
    }

    @Override
    public void ratio(final String event, final long part, final long whole) {
        // Both sides become double before dividing, so part 1 and whole 4 record a counter of 0.25
        // instead of the integer 0. A whole of 0 gives infinity or NaN, not an exception.
        count(event, (double) part / (double) whole);
    }

    @Override
    public void time(final String event, final long value) {
        final MetricEvent metricEvent = createEvent();
        // The value is taken as nanoseconds and truncated to the timer's milliseconds: 2,500,000
        // ns records 2 ms, and anything under 1,000,000 ns records 0.
        metricEvent.addTimer(event, TimeUnit.NANOSECONDS.toMillis(value));
        metricsFactory.record(metricEvent);
    }

    @Override
    public void setBlacklist(final Set<String> blacklist) {
    }

    @Override
    public void setRateLimited(final Set<String> rateLimited) {
    }

    private MetricEvent createEvent() {
        final MetricEvent metricEvent = metricsFactory.createMetricEvent(program, source);
        // Pivots go on before the caller adds its counter or timer.
        pivoter.addPivots(metricEvent);
        return metricEvent;
    }
}
