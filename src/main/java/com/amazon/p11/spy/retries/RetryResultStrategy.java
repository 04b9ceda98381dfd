package com.amazon.p11.spy.retries;

/**
 * The retry result strategy can be used to determine if a successful return value
 * should result in the operation being retried.  This might be the case for things
 * like when an http call returns a 500 or 429.
 */
public interface RetryResultStrategy<T> {

    /**
     * Returning true makes Retry back off and call again. A null result is passed through
     * unchanged.
     */
    boolean shouldRetry(T result);
}
