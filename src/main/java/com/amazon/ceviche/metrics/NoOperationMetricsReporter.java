/*
 * A MetricsReporter whose every method ignores its arguments and returns. Calling it has no
 * effect: nothing is recorded, and the blacklist and rate-limit updates are discarded.
 * MetricsModule does not use it for its fallback and instead builds a NoOpMetricsReporter.
 */
package com.amazon.ceviche.metrics;

import com.amazon.p11.spy.metrics.MetricsReporter;

import java.util.Set;

/**
 * A no-op implementation of the {@link MetricsReporter} interface.
 */
@SuppressWarnings("unused")
public class NoOperationMetricsReporter implements MetricsReporter {
  @Override
  public void start() {

  }

  @Override
    public void count(final String metricName) {
    // noop
    }

    @Override
    public void count(final String metricName, final double value) {
        // noop
    }

    @Override
    public void time(final String name, final long value) {

    }


    @Override
    public void ratio(final String metricName, final int value, final int max) {
        // noop
    }

    @Override
    public void ratio(final String metricName, final long value, final long max) {
        // noop
    }

    @Override
    public void error(final String metricName) {
        // noop
    }

    @Override
    public void error(final String metricName, final double amount) {
        // noop
    }

    /**
     * Because the list is discarded, later configuration updates have no effect on this reporter.
     */
    @Override
    public void setBlacklist(final Set<String> blacklist) {
        // noop
    }

    /**
     * Any rate-limited set is dropped, so this reporter keeps no MetricsRateLimiter state.
     */
    @Override
    public void setRateLimited(final Set<String> limited) {
        // noop
    }
}
