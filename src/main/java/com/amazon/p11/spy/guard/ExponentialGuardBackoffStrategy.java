package com.amazon.p11.spy.guard;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Choose a random backoff delay between the initial delay and max capped exponential backoff.
 * <p>
 * For each consecutive failure, the backoff delay will be randomly selected over the following range:
 * <p>
 * [initial delay, min(max backoff, initial delay * pow(2, num failures)))
 */
public class ExponentialGuardBackoffStrategy implements GuardBackoffStrategy {
    private final long initialDelayMilliseconds;
    private final long maxDelayMilliseconds;

    public ExponentialGuardBackoffStrategy(long initialDelayMilliseconds, long maxDelayMilliseconds) {
        this.initialDelayMilliseconds = initialDelayMilliseconds;
        this.maxDelayMilliseconds     = maxDelayMilliseconds;
    }

    @Override
    public long backoff(long numberOfFailures) {
        // Example: initial 100, max 1000, 3 failures gives min(1000, 800) = 800, so the delay
        // falls in [100, 800).
        long delay = (long) Math.min(this.maxDelayMilliseconds, this.initialDelayMilliseconds * Math.pow(2, numberOfFailures));
        // nextLong needs the bound above the origin, so numberOfFailures must be at least 1 and
        // the max must exceed the initial delay.
        return ThreadLocalRandom.current().nextLong(this.initialDelayMilliseconds, delay);
    }
}
