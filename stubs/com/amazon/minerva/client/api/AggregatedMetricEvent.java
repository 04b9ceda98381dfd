/*
 * Stand-in for a metrics service client (not available here): a metric event whose numbers are
 * aggregated by the client.
 */
package com.amazon.minerva.client.api;

public class AggregatedMetricEvent extends MetricEvent {
    public AggregatedMetricEvent(String schemaId, String metricGroupId) {
        super(schemaId, metricGroupId);
    }

    public void addAggregatedDouble(String key, double value, AggregationType type) {
        values.put(key, value + " (" + type + ")");
    }

    public void addAggregatedLong(String key, long value, AggregationType type) {
        values.put(key, value + " (" + type + ")");
    }
}
