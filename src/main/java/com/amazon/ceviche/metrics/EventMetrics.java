/*
 * report tallies a batch of events per event name and sends one count per allowed name to Metrics,
 * under the name EventMetrics.<component>.<event name>.
 */
package com.amazon.ceviche.metrics;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.p11.spy.metrics.Metrics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Counts the events a component handled, per event name, for the components and event names on
 * the configuration's allow lists.
 */
public class EventMetrics {
    private final Configuration configuration;
    private final Metrics metrics;

    public EventMetrics(final Configuration configuration, final Metrics metrics) {
        this.configuration = configuration;
        this.metrics = metrics;
    }

    public void report(final String component, final List<EventEntity> entities) {
        // A component that is not on the allow list yields no metrics at all, whatever the batch
        // holds.
        if (!configuration.reportEventMetricsComponentsAllowList().contains(component)) {
            return;
        }
        final Set<String> eventsAllowList = configuration.reportEventMetricsEventsAllowList();
        final Map<String, Integer> counts = new HashMap<>();
        for (final EventEntity entity : entities) {
            if (eventsAllowList.contains(entity.eventName)) {
                final Integer count = counts.get(entity.eventName);
                // Example: events A, B, A with only A allowed give counts {A=2}, so for component
                // c there is one call, count("EventMetrics.c.A", 2). An empty list makes no calls.
                counts.put(entity.eventName, count == null ? 1 : count + 1);
            }
        }
        // HashMap iteration order means the per-name calls come in no set order.
        for (final Map.Entry<String, Integer> count : counts.entrySet()) {
            metrics.count("EventMetrics." + component + "." + count.getKey(), count.getValue());
        }
    }
}
