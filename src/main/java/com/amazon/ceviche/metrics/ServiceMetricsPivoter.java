package com.amazon.ceviche.metrics;

import com.amazon.client.metrics.MetricEvent;

import javax.inject.Inject;

/**
 * Pivoter that adds no pivots to metric events
 */
public class ServiceMetricsPivoter implements DcmMetricsPivoter {

    @Inject
    public ServiceMetricsPivoter() {
        // no-op
    }

    /**
     * Leaves the event unchanged.
     */
    @Override
    public void addPivots(MetricEvent metricEvent) {
        // noop
    }
}
