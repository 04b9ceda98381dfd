/*
 * Creates a Batch for a bucket and pipeline, with its id from the BatchIdGenerator and its
 * timestamp from the Clock in milliseconds.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.time.Clock;

public class BatchFactory {
    private final BatchIdGenerator idGenerator;
    private final Clock clock;

    public BatchFactory(BatchIdGenerator idGenerator, Clock clock) {
        this.idGenerator = idGenerator;
        this.clock = clock;
    }

    public Batch create(String bucket, String pipeline) {
        // create takes the bucket first, while Batch's constructor takes the pipeline first.
        return new Batch(pipeline, bucket, idGenerator.generate(), clock.currentTimeMilliseconds());
    }
}
