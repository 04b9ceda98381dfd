/*
 * Holds the schema id, metric group id and app version fixed at construction, and stamps them onto
 * new Minerva events. Both factory methods add the same fields: four predefined device fields plus
 * AppVersion. They differ only in whether the event is plain or aggregated. Callers such as
 * MinervaMetricsReporter then add their own fields, such as MetricName, before recording.
 */
package com.amazon.ceviche.metrics.minerva;

import com.amazon.minerva.client.api.AggregatedMetricEvent;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;

/**
 * A utility class for creating Minerva metric events.
 */
public class MinervaMetricsUtil {

    /**
     * Field keys shared with MinervaMetricsReporter, which writes MetricName, MetricCount and Time
     * into events built here.
     */
    public static final String METRIC_NAME = "MetricName";
    public static final String METRIC_DETAILS = "MetricDetails";
    public static final String TIME = "Time";
    public static final String METRIC_COUNT = "MetricCount";
    public static final String APP_VERSION = "AppVersion";

    private final String schemaId;
    private final String metricGroupId;
    private final String appVersion;

    public MinervaMetricsUtil(
            final String schemaId,
            final String metricGroupId,
            final String appVersion
    ) {
        this.schemaId = schemaId;
        this.metricGroupId = metricGroupId;
        this.appVersion = appVersion;
    }

    /**
     * Each call returns a new event, so fields one caller adds never appear on another caller's
     * event.
     */
    public MetricEvent createMetricEvent() {
        final MetricEvent metricEvent = new MetricEvent(schemaId, metricGroupId);
        metricEvent.addPredefined(Predefined.MARKETPLACE_ID);
        metricEvent.addPredefined(Predefined.BUILD_TYPE);
        metricEvent.addPredefined(Predefined.DEVICE_TYPE);
        metricEvent.addPredefined(Predefined.TIME_ZONE);
        metricEvent.addString(APP_VERSION, appVersion);
        return metricEvent;
    }

    /**
     * Keep this field list in step with createMetricEvent; the only difference between the two
     * methods is the event class.
     */
    public AggregatedMetricEvent createAggregatedMetricEvent() {
        final AggregatedMetricEvent metricEvent = new AggregatedMetricEvent(schemaId,
                metricGroupId);
        metricEvent.addPredefined(Predefined.MARKETPLACE_ID);
        metricEvent.addPredefined(Predefined.BUILD_TYPE);
        metricEvent.addPredefined(Predefined.DEVICE_TYPE);
        metricEvent.addPredefined(Predefined.TIME_ZONE);
        metricEvent.addString(APP_VERSION, appVersion);
        return metricEvent;
    }

}
