/*
 * Implements every MetricsReporter method with an empty body, so starting, counts, errors, ratios
 * and times reported through it have no effect.
 */
package com.amazon.p11.spy.metrics;

import java.util.Set;

/**
 * A no-op metrics reporter that discards everything reported to it
 */
public class NoOpMetricsReporter implements MetricsReporter {
    @Override
    public void start() {

    }

    @Override
    public void count(String event) {

    }

    @Override
    public void count(String event, double count) {

    }

    @Override
    public void error(String event) {

    }

    @Override
    public void error(String event, double value) {

    }

    @Override
    public void ratio(String event, int part, int whole) {

    }

    @Override
    public void ratio(String event, long part, long whole) {

    }

    @Override
    public void time(String event, long value) {

    }

    /**
     * Both sets are ignored, so blacklist and rate-limit calls made through M change nothing while
     * this reporter is in use.
     */
    @Override
    public void setBlacklist(Set<String> blacklist) {

    }

    @Override
    public void setRateLimited(Set<String> rateLimited) {

    }
}
