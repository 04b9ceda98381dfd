package com.amazon.p11.spy.retries;

/**
 * Called when a retry run has finished, with its name and the number of retries performed
 */
public interface OnRetryDone {
    /**
     * Invoked from a finally block, so it also runs when retry() throws.
     */
    void onRetryDone(String name, int retries);
}
