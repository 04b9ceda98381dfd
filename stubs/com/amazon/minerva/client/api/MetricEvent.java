/*
 * Stand-in for a metrics service client (not available here): a metric event of a schema and
 * metric group, with the fields that the code sets on it.
 */
package com.amazon.minerva.client.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetricEvent {
    private final String schemaId;
    private final String metricGroupId;
    private final List<Predefined> predefined = new ArrayList<>();
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public MetricEvent(String schemaId, String metricGroupId) {
        this.schemaId = schemaId;
        this.metricGroupId = metricGroupId;
    }

    public void addPredefined(Predefined field) {
        predefined.add(field);
    }

    public void addString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return "schema=" + schemaId + " group=" + metricGroupId + " predefined=" + predefined + " " + values;
    }
}
