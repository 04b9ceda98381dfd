package com.amazon.ceviche.commonwork;

/**
 * A minimal interface that can be used to trigger work to be scheduled.
 */
public interface WorkScheduler {
    /**
     * Schedule the work.
     */
    void schedule();
}
