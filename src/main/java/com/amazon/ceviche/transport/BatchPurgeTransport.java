/*
 * Runs one clean-up and upload pass for stored events on a background thread. The pass can repair
 * batches and event timestamps, deletes expired events, can schedule the ASAP pipeline, batches
 * minutely events, deletes invalid batches and then transports batches. Each step has its own
 * try/catch, so a failure is logged and counted as an error metric and the following steps still
 * run. The caller's OnJobFinished callback runs in a finally block when the pass ends, whatever
 * failed. The injected constructor builds its own single-thread executor, and the package-private
 * constructor accepts any executor instead.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.OnJobFinished;
import com.amazon.ceviche.batching.AdHocBatcher;
import com.amazon.ceviche.batching.ExpiredEventDeleter;
import com.amazon.ceviche.batching.InvalidBatchDeleter;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.pipelines.Pipeline;
import com.amazon.ceviche.pipelines.asap.AsapWorkScheduler;
import com.amazon.ceviche.timestamps.EventTimestampUpdater;
import com.amazon.ceviche.timestamps.FixBatchesCreatedBeforeTimeSynced;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.nuts.and.bolts.BackgroundThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Orchestrates the batching, transport and purging of events.
 */
public class BatchPurgeTransport {
    /**
     * Log tag, and also the prefix of every error metric, e.g. an IOException from the transport
     * step is counted as "BatchPurgeTransport.Transporter.IOException".
     */
    private static final String TAG = BatchPurgeTransport.class.getSimpleName();

    private final AdHocBatcher batcher;
    private final Transporter transporter;
    private final InvalidBatchDeleter invalidBatchDeleter;
    private final ExpiredEventDeleter expiredEventDeleter;
    /**
     * With the executor that the injected constructor builds, passes submitted by repeated start
     * calls run one at a time in submission order, never overlapping.
     */
    private final ExecutorService executorService;
    private final EventTimestampUpdater eventTimestampUpdater;
    private final FixBatchesCreatedBeforeTimeSynced fixBatchesCreatedBeforeTimeSynced;
    private final AsapWorkScheduler asapPipelineScheduler;
    private final CustomerMetadata customerMetadata;

    /**
     * Read afresh at each gated step, so a configuration change can take effect in the middle of a
     * pass.
     */
    private final Configuration configuration;

    @Inject
    BatchPurgeTransport(AdHocBatcher batcher,
                        Transporter transporter,
                        InvalidBatchDeleter invalidBatchDeleter,
                        ExpiredEventDeleter expiredEventDeleter,
                        EventTimestampUpdater eventTimestampUpdater,
                        FixBatchesCreatedBeforeTimeSynced fixBatchesCreatedBeforeTimeSynced,
                        AsapWorkScheduler asapPipelineScheduler,
                        CustomerMetadata customerMetadata,
                        Configuration configuration) {
        // Every instance built this way gets its own single-thread executor with a named
        // background thread factory.
        this(batcher,
             transporter,
             invalidBatchDeleter,
             expiredEventDeleter,
             Executors.newSingleThreadExecutor(new BackgroundThreadFactory("CevicheBatchPurgeTransport")),
             eventTimestampUpdater,
             fixBatchesCreatedBeforeTimeSynced,
             asapPipelineScheduler,
             customerMetadata,
             configuration);
    }

    /**
     * Takes the executor as a parameter, so a caller can run passes on a chosen executor instead
     * of the default background thread.
     */
    BatchPurgeTransport(AdHocBatcher batcher,
                        Transporter transporter,
                        InvalidBatchDeleter invalidBatchDeleter,
                        ExpiredEventDeleter expiredEventDeleter,
                        ExecutorService executorService,
                        EventTimestampUpdater eventTimestampUpdater,
                        FixBatchesCreatedBeforeTimeSynced fixBatchesCreatedBeforeTimeSynced,
                        AsapWorkScheduler asapPipelineScheduler,
                        CustomerMetadata customerMetadata,
                        Configuration configuration) {
        this.batcher = batcher;
        this.transporter = transporter;
        this.invalidBatchDeleter = invalidBatchDeleter;
        this.expiredEventDeleter = expiredEventDeleter;
        this.executorService = executorService;
        this.eventTimestampUpdater = eventTimestampUpdater;
        this.fixBatchesCreatedBeforeTimeSynced = fixBatchesCreatedBeforeTimeSynced;
        this.asapPipelineScheduler = asapPipelineScheduler;
        this.customerMetadata = customerMetadata;
        this.configuration = configuration;
    }

    /**
     * Runs the batching, transport and purging of events on a background thread.
     * Returns immediately.
     */
    public void start(final OnJobFinished onJobFinished) {
        // Submission returns at once; the whole pass below runs later on the executor's thread.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // This outer try/finally ensures onJobFinished runs once per pass, even when
                // something the inner catches do not handle, such as an Error, escapes a step.
                try {
                    try {
                        // Both repair steps are gated by the same enableEventUpdater flag, and
                        // batches are repaired before event timestamps.
                        if (configuration.enableEventUpdater()) {
                            fixBatchesCreatedBeforeTimeSynced.updateInvalidBatches();
                        }
                    } catch (Exception e) {
                        Logg.e(TAG, "Exception while updating invalid batches.", e);
                        M.error("BatchPurgeTransport.InvalidBatchUpdater." + e.getClass().getSimpleName());
                    }
                    try {
                        if (configuration.enableEventUpdater()) {
                            eventTimestampUpdater.updateEventTimestamps();
                        }
                    } catch (Exception e) {
                        Logg.e(TAG, "Exception while updating bad timestamps.", e);
                        M.error("BatchPurgeTransport.EventTimestampUpdater." + e.getClass().getSimpleName());
                    }
                    // Expired events are deleted before the batching step of the same pass runs.
                    try {
                        expiredEventDeleter.deleteExpiredEvents();
                    } catch (Exception e) {
                        Logg.e(TAG, "Exception while deleting expired events", e);
                        M.error("BatchPurgeTransport.ExpiredEventDeleter." + e.getClass().getSimpleName());
                    }
                    // This flag check sits outside the inner try, so an exception from it would
                    // skip every later step, though the finally block still reports the job as
                    // finished.
                    if (configuration.scheduleAsapEventsDuringBatchPurgeTransport()) {
                        try {
                            asapPipelineScheduler.scheduleIfAsapEvents("BatchPurgeTransport");
                        } catch (Exception e) {
                            Logg.e(TAG, "Exception while scheduling asap pipeline", e);
                            M.error("BatchPurgeTransport.ScheduleAsapPipeline." + e.getClass().getSimpleName());
                        }
                    }
                    try {
                        // Batching is skipped while the customer is unknown.
                        if (!CustomerMetadata.UNKNOWN.equals(customerMetadata.getDirectedId())) {
                            // Only the minutely pipeline is batched here, by passing its label.
                            batcher.batch(Pipeline.MINUTELY.getLabel());
                        }
                    } catch (Exception e) {
                        Logg.e(TAG, "Exception while batching events", e);
                        M.error("BatchPurgeTransport.AdHocBatcher." + e.getClass().getSimpleName());
                    }
                    try {
                        // Invalid batches are purged after batching and before transport, so the
                        // transporter works on what remains.
                        invalidBatchDeleter.deleteInvalidBatches();
                    } catch (Exception e) {
                        Logg.e(TAG, "Exception while purging batches", e);
                        M.error("BatchPurgeTransport.InvalidBatchDeleter." + e.getClass().getSimpleName());
                    }
                    try {
                        // Transport runs even when batching was skipped for an unknown customer or
                        // failed, so batches left from earlier passes can still be sent.
                        transporter.transport(Pipeline.MINUTELY.getLabel());
                    } catch (Exception e) {
                        Logg.e(TAG, "Exception while transporting batches", e);
                        M.error("BatchPurgeTransport.Transporter." + e.getClass().getSimpleName());
                    }

                } finally {
                    onJobFinished.finished();
                }
            }
        });
    }
}
