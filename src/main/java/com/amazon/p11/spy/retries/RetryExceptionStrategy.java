package com.amazon.p11.spy.retries;

import com.amazon.p11.spy.nuts.and.bolts.Exceptions;

import java.util.Set;

/**
 * lastException is per-run state, so the factory makes a new instance for each run.
 */
public class RetryExceptionStrategy {

    private final Set<Class<? extends Throwable>> typesToRetry;

    private Exception lastException;

    public RetryExceptionStrategy(Set<Class<? extends Throwable>> typesToRetry) {
        this.typesToRetry = typesToRetry;
    }

    public boolean shouldRetry(Exception e) {
        if (shouldRetryException(e)) {
            // If we have a retryable exception, but out of retries set the lastException but override the
            // class so that we can re-throw it in the retry()
            lastException = new MaxRetriesReachedException(e);
            return true;
        }

        // Non-retryable exceptions are stored unwrapped, and Retry wraps them in
        // NonRetryableException.
        lastException = e;
        return false;
    }

    public void setLastException(Exception lastException) {
        this.lastException = lastException;
    }

    public Exception getLastException() {
        return lastException;
    }

    /**
     * Matches when any throwable from Exceptions.getCauses equals or extends a listed type. For
     * example, with IOException listed, a FileNotFoundException matches through isAssignableFrom.
     */
    private boolean shouldRetryException(Exception e) {

        // traverse through all the exception chain to see if any of the cause leads to a retryable exception
        for(Throwable t : Exceptions.getCauses(e)) {
            Class<? extends Throwable> throwableClass = t.getClass();
            // The exact lookup is a fast path, and the loop below catches subclasses.
            if (typesToRetry.contains(throwableClass)) {
                return true;
            } else {
                for (Class<? extends Throwable> retryClass : typesToRetry) {
                    if (retryClass.isAssignableFrom(throwableClass)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
