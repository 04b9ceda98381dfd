/*
 * Paces retries: expired reports exhaustion, and backoff waits before another attempt.
 */
package com.amazon.p11.spy.retries;

public interface BackoffStrategy {
    boolean expired();
    void backoff() throws InterruptedException;
}
