/*
 * Stand-in for a device metrics client (not available here): creates and records metric events.
 */
package com.amazon.client.metrics;

public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent event);
}
