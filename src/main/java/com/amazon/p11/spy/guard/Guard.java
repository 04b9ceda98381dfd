package com.amazon.p11.spy.guard;

/**
 * Implement a basic stateful guard that prevents clients from trying to successfully
 * perform an operation before a certain time by applying a backoff.
 * <p>
 * Prevents choking a system by hammering it with a doomed operation.
 */
public class Guard {
    private final long failureThreshold;

    private final String                scope;
    private final GuardBackoffStrategy  backoffStrategy;
    private final GuardStorage          storage;
    private final Clock                 clock;

    /**
     * Create a basic stateful guard usable across any type of operation (e.g. payment, login, etc...)
     *
     * @param scope             The scope of the guard (e.g payment)
     * @param failureThreshold  The number of failures required before guarding against future attempts
     * @param backoffStrategy   The strategy used to increase the next time to retry
     * @param storage           The storage mechanism for the guard attributes
     */
    public Guard(String               scope,
                 long                 failureThreshold,
                 GuardBackoffStrategy backoffStrategy,
                 GuardStorage         storage) {
        // Uses the system clock; the package-private constructor below accepts another.
        this(scope, failureThreshold, backoffStrategy, storage, new Clock());
    }

    Guard(String               scope,
          long                 failureThreshold,
          GuardBackoffStrategy backoffStrategy,
          GuardStorage         storage,
          Clock                clock) {
        this.scope              = scope;
        this.failureThreshold   = failureThreshold;
        this.backoffStrategy    = backoffStrategy;
        this.storage            = storage;
        this.clock              = clock;
    }

    /**
     * @return true if calling code should attempt an operation
     */
    public boolean isHealthy() {
        long currentTimeMs      = this.clock.currentTimeMilliseconds();
        // Storage returns -1 when no backoff is recorded, and any value up to 0 counts as none.
        long nextTimeToTryMs    = this.storage.getNextTimeToTryMilliseconds(this.scope);


        // No backing off? Good to go!
        return nextTimeToTryMs <= 0 || currentTimeMs > nextTimeToTryMs;
    }

    /**
     * Reset the guard attributes due to a successful operation
     */
    public void success() {
        // Clears both the failure count and the backoff time, so the next failure starts counting
        // from zero.
        this.storage.reset(this.scope);
    }

    /**
     * Update the guard attributes due to an unsuccessful operation.
     * Backing off if we have reached or exceeded the failure threshold.
     */
    public void failure() {
        long failures               = this.storage.getFailures(this.scope);
        // Passing the count including this failure keeps the argument at 1 or more, which the
        // exponential strategy requires.
        long backoffMs              = this.backoffStrategy.backoff(failures + 1);
        long nextTimeToTryMs        = this.clock.currentTimeMilliseconds() + backoffMs;
        // Compares the count before this failure. With a threshold of 3, the first three failures
        // store -1 and the fourth sets a backoff.
        boolean thresholdReached    = failures >= this.failureThreshold;
        // -1 records the failure without backing off, since isHealthy treats values up to 0 as
        // healthy.
        this.storage.failure(this.scope, thresholdReached ? nextTimeToTryMs : -1);
    }
}
