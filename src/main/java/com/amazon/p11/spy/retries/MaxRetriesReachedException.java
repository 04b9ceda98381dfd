/*
 * Unchecked exception for exhausted retries, optionally wrapping the last retryable failure.
 */
package com.amazon.p11.spy.retries;

public class MaxRetriesReachedException extends RuntimeException {

    public MaxRetriesReachedException() {
    }

    public MaxRetriesReachedException(Throwable cause) {
        super(cause);
    }
}
