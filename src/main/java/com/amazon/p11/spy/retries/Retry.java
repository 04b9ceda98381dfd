/*
 * Runs a callable repeatedly until the result and exception strategies stop asking for retries or
 * the backoff strategy is exhausted. Each retry call builds fresh strategies from the three
 * factories, so attempt counts and the last exception are not shared between runs. Failures leave
 * as NonRetryableException or MaxRetriesReachedException, and a non-null done callback gets the
 * retry count however the run ends.
 */
package com.amazon.p11.spy.retries;

import java.util.concurrent.Callable;

public class Retry {

    private final RetryExceptionStrategyFactory retryExceptionStrategyFactory;
    private final RetryResultStrategyFactory retryResultStrategyFactory;
    private final BackoffStrategyFactory backoffStrategyFactory;

    public Retry(
            RetryResultStrategyFactory retryResultStrategyFactory,
            RetryExceptionStrategyFactory retryExceptionStrategyFactory,
            BackoffStrategyFactory backoffStrategyFactory
    ) {
        this.retryResultStrategyFactory = retryResultStrategyFactory;
        this.retryExceptionStrategyFactory = retryExceptionStrategyFactory;
        this.backoffStrategyFactory = backoffStrategyFactory;
    }

    public <T> T retry(String name, Callable<T> callable, final OnRetryDone onRetryDone) {
        boolean retry = true;

        RetryResultStrategy<T> retryResultStrategy = retryResultStrategyFactory.create();
        RetryExceptionStrategy retryExceptionStrategy = retryExceptionStrategyFactory.create();
        BackoffStrategy backoffStrategy = backoffStrategyFactory.create();

        T result = null;
        int totalRetries = 0;

        try {
            while (retry) {
                try {
                    result = callable.call();
                    retry = retryResultStrategy.shouldRetry(result);
                    // Clearing here stops an exception from an earlier attempt being thrown after
                    // a later call succeeds.
                    retryExceptionStrategy.setLastException(null);
                } catch (Exception e) {
                    retry = retryExceptionStrategy.shouldRetry(e);
                }

                // if we are looking to retry, but we are exhausted then bail
                if (retry && backoffStrategy.expired()) {
                    retry = false;
                }

                if (retry) {
                    backoffStrategy.backoff();
                }

                // On exhaustion this block is skipped, so the last result the result strategy
                // rejected is returned rather than null.
                if (retry) {
                    totalRetries++;
                    result = null; // clear out any previous results
                }
            }

            if (retryExceptionStrategy.getLastException() != null) {
                // A retried exception is stored already wrapped in MaxRetriesReachedException.
                // With a backoff that expires after three backoffs and a callable that always
                // throws a retried exception, the callable runs four times, totalRetries is 3, and
                // that wrapper is thrown.
                throw retryExceptionStrategy.getLastException();
            }

        } catch (NonRetryableException|MaxRetriesReachedException nre) {
            throw nre;
        } catch (Exception e) {
            // Everything else, such as an exception the strategy does not retry or an
            // InterruptedException from backoff, is wrapped here.
            throw new NonRetryableException(e);
        }
        finally {
            if (onRetryDone != null) {
                onRetryDone.onRetryDone(name, totalRetries);
            }
        }

        return result;
    }
}
