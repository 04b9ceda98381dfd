/*
 * Holds three backoff settings and hands each caller a fresh exponential backoff strategy built
 * from them.
 */
package com.amazon.p11.spy.retries;

public class ExponentialBackoffStrategyFactory implements BackoffStrategyFactory {

    private final long initialDelayMilliseconds;
    private final long maxDelayMilliseconds;
    private final long maxRetries;

    public ExponentialBackoffStrategyFactory(final long initialDelayMilliseconds,
                                             final long maxDelayMilliseconds,
                                             final long maxRetries) {
        this.initialDelayMilliseconds = initialDelayMilliseconds;
        this.maxDelayMilliseconds = maxDelayMilliseconds;
        this.maxRetries = maxRetries;
    }

    public BackoffStrategy create() {
        // Each new instance starts its attempt count at zero and sleeps on a real Sleeper; the
        // positive-value checks on the settings run here, not when this factory is built.
        return new ExponentialBackoffStrategy(
                initialDelayMilliseconds,
                maxDelayMilliseconds,
                maxRetries
        );
    }
}
