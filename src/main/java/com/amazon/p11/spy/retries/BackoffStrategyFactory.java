/*
 * Makes a backoff strategy; Retry asks for one per retry run.
 */
package com.amazon.p11.spy.retries;

public interface BackoffStrategyFactory {
    BackoffStrategy create();
}
