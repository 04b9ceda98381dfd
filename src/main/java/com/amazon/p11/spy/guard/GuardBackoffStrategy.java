package com.amazon.p11.spy.guard;

/**
 * How long a {@link Guard} backs off after a number of failures.
 */
public interface GuardBackoffStrategy {
    long backoff(long numberOfFailures);
}
