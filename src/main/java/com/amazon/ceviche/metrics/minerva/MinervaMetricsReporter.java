/*
 * Turns MetricsReporter calls into Minerva aggregated metric events. Each count, error, ratio or
 * time call builds a fresh event from MinervaMetricsUtil, which supplies the schema, group,
 * predefined device fields and app version. The call then adds the metric name and one value
 * tagged for sum aggregation, and passes the event to AmazonMinerva.record. Errors and ratios are
 * recorded through count, so they use the same MetricCount field as plain counts. Rate limiting,
 * blacklisting and start are accepted but do nothing.
 */
package com.amazon.ceviche.metrics.minerva;

import com.amazon.minerva.client.api.AggregatedMetricEvent;
import com.amazon.minerva.client.api.AggregationType;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.p11.spy.metrics.MetricsReporter;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A {@code MetricsReporter} implementation that reports to Minerva.
 */
public class MinervaMetricsReporter implements MetricsReporter {

    private final AmazonMinerva minerva;
    private final MinervaMetricsUtil minervaMetricsUtil;

    public MinervaMetricsReporter(
            final AmazonMinerva minerva,
            final MinervaMetricsUtil minervaMetricsUtil
    ) {
        this.minerva = minerva;
        this.minervaMetricsUtil = minervaMetricsUtil;
    }

    @Override
    public void count(
            final String metricName
    ) {
        // A bare count records a value of 1.
        count(metricName, 1);
    }

    @Override
    public void count(
            final String metricName,
            final double count
    ) {
        final AggregatedMetricEvent event = minervaMetricsUtil.createAggregatedMetricEvent();
        event.addString(MinervaMetricsUtil.METRIC_NAME, metricName);
        // The value is tagged SIMPLE_SUM, so Minerva aggregates it by summing.
        event.addAggregatedDouble(MinervaMetricsUtil.METRIC_COUNT, count, AggregationType.SIMPLE_SUM);
        minerva.record(event);
    }

    @Override
    public void error(
            final String metricName
    ) {
        // Errors are recorded exactly like counts, so only the metric name tells them apart.
        count(metricName);
    }

    @Override
    public void error(
            final String metricName,
            final double count
    ) {
        count(metricName, count);
    }

    @Override
    public void ratio(
            final String metricName,
            final long numerator,
            final long denominator
    ) {
        // The quotient is recorded as a count: 3 and 4 give 0.75. Double division does not throw,
        // so 3 over 0 records Infinity and 0 over 0 records NaN.
        count(metricName, (double) numerator / (double) denominator );
    }

    @Override
    public void ratio(
            final String metricName,
            final int numerator,
            final int denominator
    ) {
        count(metricName, (double) numerator / (double) denominator );
    }

    @Override
    public void time(
            final String metricName,
            final long nanos
    ) {
        final AggregatedMetricEvent event = minervaMetricsUtil.createAggregatedMetricEvent();
        // Whole milliseconds only: 1,999,999 ns is truncated to 1 ms, and anything under 1,000,000
        // ns records 0.
        event.addAggregatedLong(MinervaMetricsUtil.TIME, TimeUnit.NANOSECONDS.toMillis(nanos),
                AggregationType.SIMPLE_SUM);
        event.addString(MinervaMetricsUtil.METRIC_NAME, metricName);
        minerva.record(event);
    }

    /**
     * This method and the two below are empty, so these settings have no effect on this reporter.
     */
    @Override
    public void setRateLimited(Set<String> rateLimited) {

    }

    @Override
    public void setBlacklist(Set<String> blacklist) {

    }

    @Override
    public void start() {

    }
}
