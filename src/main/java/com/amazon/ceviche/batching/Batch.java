/*
 * Holds a batch's identity: pipeline, bucket, id and creation timestamp, all fixed at
 * construction, plus a mutable event count that starts at 0. Lombok supplies the getters and the
 * count's setter. The three-argument constructor uses the MINUTELY pipeline label.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.pipelines.Pipeline;

import lombok.Getter;
import lombok.Setter;

@Getter
public class Batch {

    private final long id;
    private final long timestamp;
    private final String pipeline;
    private final String bucket;
    @Setter
    @Getter
    private int numberOfEvents = 0;

    public Batch(String pipeline, String bucket, long id, long timestamp) {
        this.pipeline = pipeline;
        this.bucket = bucket;
        this.id = id;
        this.timestamp = timestamp;
    }

    public Batch(String bucket, long id, long timestamp) {
        this(Pipeline.MINUTELY.getLabel(),bucket,id,timestamp);
    }

    @Override
    public String toString() {
        return "batch[pipelineName= " + pipeline + ", bucket=" + bucket + ", id=" + id + ", timestamp=" + timestamp + "]";
    }
}
