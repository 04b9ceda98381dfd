package com.amazon.ceviche.metrics;

import com.amazon.client.metrics.MetricEvent;

/**
 * Adds the service's pivots to each DCM metric event before it is recorded.
 */
public interface DcmMetricsPivoter {
    void addPivots(MetricEvent metricEvent);
}
