/*
 * Default factory in M, giving a reporter that drops every metric.
 */
package com.amazon.p11.spy.metrics;

public class NoOpMetricsReporterFactory implements MetricsReporterFactory{
    @Override
    public MetricsReporter create() {
        return new NoOpMetricsReporter();
    }
}
