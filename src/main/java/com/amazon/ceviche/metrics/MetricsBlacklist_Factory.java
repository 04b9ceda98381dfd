/*
 * Supplies a MetricsBlacklist with an empty set on each get, through one shared stateless factory
 * instance.
 */
package com.amazon.ceviche.metrics;

import dagger.internal.Factory;

public final class MetricsBlacklist_Factory implements Factory<MetricsBlacklist> {
    private static final MetricsBlacklist_Factory INSTANCE = new MetricsBlacklist_Factory();

    @Override
    public MetricsBlacklist get() {
        // Each call builds a separate instance, so blacklists set on one never affect another.
        return new MetricsBlacklist();
    }

    public static Factory<MetricsBlacklist> create() {
        return INSTANCE;
    }

}
