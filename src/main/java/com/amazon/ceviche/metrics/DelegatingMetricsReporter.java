/*
 * Every metric call passes through allowed, which asks the blacklist, then the rate limiter. On a
 * pass it records the report with the rate limiter, and the call is then forwarded unchanged. The
 * blacklist and the rate limiter hold the state that the setters change and that allowed reads, so
 * filtering lives here, not in the delegate.
 */
package com.amazon.ceviche.metrics;

import com.amazon.p11.spy.metrics.MetricsReporter;

import java.util.Set;

/**
 * The reporter that MetricsDeps hands out: forwards each metric to the reporter MetricsModule chose,
 * unless it is blacklisted or its rate limit is used up.
 */
public class DelegatingMetricsReporter implements MetricsReporter {
    private final MetricsReporter delegate;
    private final MetricsBlacklist blacklist;
    private final MetricsRateLimiter rateLimiter;

    public DelegatingMetricsReporter(final MetricsReporter delegate,
                                     final MetricsBlacklist blacklist,
                                     final MetricsRateLimiter rateLimiter) {
        this.delegate = delegate;
        this.blacklist = blacklist;
        this.rateLimiter = rateLimiter;
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void count(final String event) {
        if (allowed(event)) {
            delegate.count(event);
        }
    }

    @Override
    public void count(final String event, final double count) {
        if (allowed(event)) {
            delegate.count(event, count);
        }
    }

    @Override
    public void error(final String event) {
        if (allowed(event)) {
            delegate.error(event);
        }
    }

    @Override
    public void error(final String event, final double value) {
        if (allowed(event)) {
            delegate.error(event, value);
        }
    }

    @Override
    public void ratio(final String event, final int part, final int whole) {
        if (allowed(event)) {
            // The int overload goes to the delegate's int overload, so any widening happens there.
            delegate.ratio(event, part, whole);
        }
    }

    @Override
    public void ratio(final String event, final long part, final long whole) {
        if (allowed(event)) {
            delegate.ratio(event, part, whole);
        }
    }

    @Override
    public void time(final String event, final long value) {
        if (allowed(event)) {
            delegate.time(event, value);
        }
    }

    @Override
    public void setBlacklist(final Set<String> newBlacklist) {
        // Updates this object's blacklist only; the delegate's own setBlacklist is never called.
        blacklist.setBlacklist(newBlacklist);
    }

    @Override
    public void setRateLimited(final Set<String> rateLimited) {
        rateLimiter.setRateLimited(rateLimited);
    }

    /**
     * Counts the metric against its rate limit when it may be reported.
     */
    private boolean allowed(final String event) {
        // The blacklist is checked first and || stops there, so a blacklisted event never touches
        // the rate limiter.
        if (blacklist.isBlacklisted(event) || rateLimiter.isRateLimited(event)) {
            return false;
        }
        // Only events that pass are counted toward their limit, so dropped calls do not use it up.
        rateLimiter.metricReported(event);
        return true;
    }
}
