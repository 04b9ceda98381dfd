package com.amazon.p11.spy.retries;

import com.amazon.p11.spy.nuts.and.bolts.Pre;

import java.util.concurrent.ThreadLocalRandom;

import static java.lang.Math.min;
import static java.lang.Math.pow;

/**
 * Stateful: attempts only grows, so one instance serves a single retry run.
 */
public class ExponentialBackoffStrategy implements BackoffStrategy {

    private final long initialDelayMilliseconds;
    private final long maxDelayMilliseconds;
    private final long maxRetries;
    private final Sleeper sleeper;

    protected long attempts = 0;

    /**
     * Takes a Sleeper so the wait can be replaced without calling Thread.sleep.
     */
    ExponentialBackoffStrategy(final long initialDelayMilliseconds,
                               final long maxDelayMilliseconds,
                               final long maxRetries,
                               final Sleeper sleeper) {
        Pre.isTrue(initialDelayMilliseconds > 0, "initial delay must be > 0");
        Pre.isTrue(maxDelayMilliseconds > 0, "max delay must be > 0");
        Pre.isTrue(maxRetries > 0, "max retries must be > 0");

        this.initialDelayMilliseconds = initialDelayMilliseconds;
        this.maxDelayMilliseconds = maxDelayMilliseconds;
        this.maxRetries = maxRetries;
        this.sleeper = sleeper;
    }

    public ExponentialBackoffStrategy(final long initialDelayMilliseconds,
                                      final long maxDelayMilliseconds,
                                      final long maxRetries) {
        this(initialDelayMilliseconds,
                maxDelayMilliseconds,
                maxRetries,
                new Sleeper());
    }

    public boolean expired() {
        // The constructor requires maxRetries > 0 and only backoff() increments attempts, so this
        // turns true after exactly maxRetries backoffs.
        return attempts == maxRetries;
    }

    /**
     * Sleeps for a random delay between the initial delay and
     * min(maxDelay, initialDelay * 2 ** attempt).
     * <p>
     * Once maxRetries backoffs have been performed the strategy is expired and
     * further calls throw MaxRetriesReachedException.
     */
    public void backoff() throws InterruptedException {
        if (expired()) {
            throw new MaxRetriesReachedException();
        }

        // Incremented before the ceiling is computed, so the first wait is drawn from [initial,
        // 2*initial). For example, initial 100 and max 1000 give ceilings 200, 400, 800, 1000,
        // 1000.
        attempts++;

        // pow returns a double, so min works in double and the result is cast back to long. A
        // ceiling no higher than the initial delay leaves no range to draw from, so it is the delay.
        long backOffCeiling = (long) min(maxDelayMilliseconds, initialDelayMilliseconds * pow(2, attempts));
        long delay = backOffCeiling > initialDelayMilliseconds
                ? ThreadLocalRandom.current().nextLong(initialDelayMilliseconds, backOffCeiling)
                : backOffCeiling;
        sleeper.sleep(delay);
    }
}
