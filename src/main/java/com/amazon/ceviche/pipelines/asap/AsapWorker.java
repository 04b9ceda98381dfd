/*
 * WorkManager worker that runs one pass of the ASAP pipeline: it batches stored events under the
 * asap label, then transports them, timing each step. Start latency and time to completion are
 * measured against the ScheduledTime value that AsapWorkScheduler puts in the input data. A
 * failure in either step is logged and counted but does not stop the other step. executeWork
 * returns success on every path shown, so WorkManager is not asked to retry.
 */
package com.amazon.ceviche.pipelines.asap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.amazon.ceviche.batching.AdHocBatcher;
import com.amazon.ceviche.commonwork.BaseWorker;
import com.amazon.ceviche.pipelines.Pipeline;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.Transporter;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.metrics.MeasureTime;
import com.amazon.p11.spy.metrics.Metrics;

import java.util.concurrent.Callable;

public class AsapWorker extends BaseWorker {

    private static final String TAG = AsapWorker.class.getSimpleName();

    private final Transporter transporter;
    private final AdHocBatcher bucketBatcher;
    private final Metrics metrics;
    private final Clock clock;

    public AsapWorker(
            final Transporter transporter,
            final AdHocBatcher bucketBatcher,
            final Metrics metrics,
            final Clock clock,
            @NonNull final Context context,
            @NonNull final WorkerParameters workerParams
    ) {
        super(context, workerParams);
        this.transporter = transporter;
        this.bucketBatcher = bucketBatcher;
        this.metrics = metrics;
        this.clock = clock;
    }

    @Override
    protected ListenableWorker.Result executeWork() {
        Logg.d(TAG, "start: AsapPipelineWorker");
        final long workStartTime = clock.nanoTime();
        // -1 marks a missing ScheduledTime. For example, scheduled at 5,000,000,000 ns and started
        // at 7,000,000,000 ns gives a latency of 2,000,000,000 ns.
        final long scheduledTime = getInputData().getLong("ScheduledTime", -1);
        // Computed before the check but recorded only when ScheduledTime was present.
        final long startLatency = workStartTime - scheduledTime;
        if (scheduledTime != -1) {
            metrics.time("Worker.AsapPipeline.StartLatency", startLatency);
        } else {
            metrics.error("Worker.AsapPipeline.StartLatency.NotRecorded");
        }
        try {
            // Batching must come before transport in the same pass.
            MeasureTime.time("AsapWorker.Batch", new Callable<Object>() {
                @Override
                public Object call() {
                    bucketBatcher.batch(Pipeline.ASAP.getLabel());
                    return null;
                }
            });
        } catch (Exception e) {
            Logg.e(TAG, "Error while batching", e);
            M.error("Worker.AsapPipeline.Batcher." + e.getClass().getSimpleName());
        }

        try {
            MeasureTime.time("AsapWorker.Transport", new Callable<Object>() {
                @Override
                public Object call() {
                    transporter.transport(Pipeline.ASAP.getLabel());
                    return null;
                }
            });
        } catch (Exception e) {
            Logg.e(TAG, "Error while transporting", e);
            M.error("Worker.AsapPipeline.Transporter." + e.getClass().getSimpleName());
        }
        final long workEndTime = clock.nanoTime();
        // Measured from scheduling rather than from start, so it includes the initial delay and
        // both steps.
        long timeToCompletion = workEndTime - scheduledTime;
        if (scheduledTime != -1) {
            metrics.time("Worker.AsapPipeline.TimeToCompletion", timeToCompletion);
        }
        Logg.d(TAG, "end: AsapPipelineWorker");
        // Returned even when both steps failed; such failures show up only in the logs and error
        // metrics.
        return ListenableWorker.Result.success();
    }

    @Override
    protected boolean shouldExecuteWork() {
        // Returns true unconditionally, so this worker adds no run condition of its own.
        return true;
    }

}
