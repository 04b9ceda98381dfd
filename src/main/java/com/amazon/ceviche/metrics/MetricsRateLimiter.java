/*
 * Limits chosen metrics to one report per hour, keeping a count and a last-report time for each
 * metric in Prefs. Callers first ask isRateLimited, then call metricReported after sending.
 * Metrics outside the current limited set are never limited or tracked. setRateLimited replaces
 * that set at runtime.
 */
package com.amazon.ceviche.metrics;

import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.nuts.and.bolts.Objects;
import com.amazon.p11.spy.preferences.Prefs;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MetricsRateLimiter {
    // Only allow each metric to be captured up to 1 time per hour
    private static final long ONE_HOUR_IN_MILLISECONDS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
    private static final long MAX_PER_HOUR = 1;

    private final Prefs prefs;
    private final Clock clock;
    /**
     * Volatile so that a set replaced by setRateLimited on one thread is seen by readers on other
     * threads; the set itself is not copied.
     */
    private volatile Set<String> limited;

    public MetricsRateLimiter(final Prefs prefs) {
        this(prefs, new Clock(), new HashSet<String>());
    }

    public MetricsRateLimiter(final Prefs prefs, final Clock clock, final Set<String> limited) {
        this.prefs = prefs;
        this.clock = clock;
        this.limited = limited;
    }

    /**
     * Example: a report at time T stores count 1 and time T. At T plus 30 minutes, count 1 >= 1
     * returns true. At T plus 3,600,000 ms or later, both keys are removed and the call returns
     * false. This check therefore also clears stored state as a side effect.
     */
    public boolean isRateLimited(final String metric) {
        if (!limited.contains(metric)) {
            return false;
        }

        final long count = getCount(metric);
        final long timestamp = prefs.getLong(keyTimestamp(metric), -1);
        final long now = clock.now().getTime();

        // A missing timestamp reads as -1 and is skipped by the > 0 test. That leaves only the
        // count check, which is false when nothing has been stored.
        if (timestamp > 0 && (now - timestamp) >= ONE_HOUR_IN_MILLISECONDS) {
            prefs.remove(keyCount(metric));
            prefs.remove(keyTimestamp(metric));
            return false;
        }

        return count >= MAX_PER_HOUR;
    }

    public void metricReported(final String metric) {
        if (!limited.contains(metric)) {
            return;
        }

        // The timestamp is rewritten on every report, so the hour is measured from the most recent
        // report, not the first.
        prefs.setLong(keyCount(metric), getCount(metric) + 1);
        prefs.setLong(keyTimestamp(metric), clock.now().getTime());
    }

    /**
     * A null argument is passed to firstNonNull with the current set as the fallback.
     */
    public void setRateLimited(final Set<String> rateLimited) {
        limited = Objects.firstNonNull(rateLimited, limited);
    }

    private long getCount(final String metric) {
        return prefs.getLong(keyCount(metric), 0);
    }

    /**
     * Counts and times share one Prefs namespace, separated by the ":count" and ":time" suffixes
     * on the metric name.
     */
    private String keyCount(final String metric) {
        return metric + ":count";
    }

    private String keyTimestamp(final String metric) {
        return metric + ":time";
    }
}
