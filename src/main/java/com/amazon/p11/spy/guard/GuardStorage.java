package com.amazon.p11.spy.guard;

/**
 * Keeps a {@link Guard}'s failure count and next time to try, per scope.
 */
public interface GuardStorage {
    void reset(String scope);

    void failure(String scope, long nextTimeToTryMilliseconds);

    long getFailures(String scope);

    long getNextTimeToTryMilliseconds(String scope);
}
