/*
 * Creates the reporter that M builds once, on first metric use.
 */
package com.amazon.p11.spy.metrics;

public interface MetricsReporterFactory {
    MetricsReporter create();
}
