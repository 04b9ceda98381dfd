package com.amazon.p11.spy.retries;

import java.util.Set;

/**
 * Creates retry exception strategies, which determine if an exception should be
 * retried or not.
 */
public class RetryExceptionStrategyFactory {

    private final Set<Class<? extends Throwable>> typesToRetry;

    public RetryExceptionStrategyFactory(Set<Class<? extends Throwable>> typesToRetry) {
        this.typesToRetry = typesToRetry;
    }

    /**
     * Every strategy gets the same type set, and each new strategy starts with no last exception.
     */
    public RetryExceptionStrategy create() {
        return new RetryExceptionStrategy(typesToRetry);
    }
}
