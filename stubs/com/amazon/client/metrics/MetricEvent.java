/*
 * Stand-in for a device metrics client (not available here): a metric event of a program and
 * source, with its counters and timers.
 */
package com.amazon.client.metrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricEvent {
    private final String program;
    private final String source;
    private final Map<String, String> values = new LinkedHashMap<>();

    public MetricEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    public void addCounter(String name, double value) {
        values.put(name, "count=" + value);
    }

    public void addTimer(String name, double milliseconds) {
        values.put(name, "time=" + milliseconds + "ms");
    }


    @Override
    public String toString() {
        return program + "/" + source + " " + values;
    }
}
