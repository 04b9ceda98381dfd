/*
 * Supplies Dagger with Metrics from MiscModule.provideMetrics(). Each get() constructs a new
 * Metrics, and create() shares one stateless factory.
 */
package com.amazon.ceviche;

import com.amazon.p11.spy.metrics.Metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MiscModule_ProvideMetricsFactory implements Factory<Metrics> {
    private static final MiscModule_ProvideMetricsFactory INSTANCE = new MiscModule_ProvideMetricsFactory();

    public Metrics get() {
        return Preconditions.checkNotNull(MiscModule.provideMetrics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Metrics> create() {
        return INSTANCE;
    }

    /**
     * Skips the null check that get() performs.
     */
    public static Metrics proxyProvideMetrics() {
        return MiscModule.provideMetrics();
    }
}
