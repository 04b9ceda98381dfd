package com.amazon.p11.spy.retries;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Configures the RetryExceptionStrategy for retrying http requests.  Adds IOException to the set
 * of throwables to retry on.
 */
public class HttpRetryExceptionStrategyFactory extends RetryExceptionStrategyFactory {

    private static final Set<Class<? extends Throwable>> TYPES_TO_RETRY;
    static
    {
        TYPES_TO_RETRY = new HashSet<>();
        // Subclasses match too, through isAssignableFrom. This static set is shared by all
        // instances.
        TYPES_TO_RETRY.add(IOException.class);
    }

    public HttpRetryExceptionStrategyFactory() {
        super(TYPES_TO_RETRY);
    }
}
