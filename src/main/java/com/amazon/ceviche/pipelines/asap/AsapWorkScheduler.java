/*
 * Schedules the single, uniquely named one-time WorkManager request that runs AsapWorker. schedule
 * first checks existing work under the unique name AsapPipeliner and cancels it if any item is
 * BLOCKED, waiting for the cancel to finish. It then enqueues a new request with the KEEP policy,
 * so any other pending request stays and the new one is dropped. The request carries the
 * scheduling time from Clock, which AsapWorker reads, and waits the configured initial delay in
 * seconds. scheduleIfAsapEvents runs schedule only when the database holds ASAP events.
 */
package com.amazon.ceviche.pipelines.asap;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.amazon.ceviche.commonwork.WorkScheduler;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.pipelines.Pipeline;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import dagger.Lazy;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class AsapWorkScheduler implements WorkScheduler {

    private static final String TAG = AsapWorkScheduler.class.getSimpleName();
    /**
     * Used both as the unique work name and as a tag; AsapPipelineResetter finds this work by the
     * tag.
     */
    static final String ASAP_PIPELINE_SCHEDULER = "AsapPipeliner";

    private final Configuration configuration;
    private final Clock clock;
    private final Context context;
    private final Lazy<EventDatabase> db;

    public AsapWorkScheduler(
            final Configuration configuration,
            final Clock clock,
            final Context context,
            final Lazy<EventDatabase> db
    ) {
        this.configuration = configuration;
        this.context = context;
        this.clock = clock;
        this.db = db;
    }

    /**
     * synchronized so the check, cancel and enqueue steps of two calls on this instance cannot
     * interleave.
     */
    @Override
    public synchronized void schedule() {
        final WorkManager instance = WorkManager.getInstance(context);
        // Captured before the blocking WorkManager queries, so the start latency AsapWorker
        // reports also includes the time spent in them.
        final long now = clock.nanoTime();
        try {
            final List<WorkInfo> pendingWork = instance
                    .getWorkInfosForUniqueWork(ASAP_PIPELINE_SCHEDULER)
                    .get();
            for (final WorkInfo p : pendingWork) {
                Logg.d(TAG, "workinfo state batching: " + p.getState());
                // A BLOCKED item counts as pending, so KEEP would keep it and drop the new
                // request. Cancelling it lets the new request take the unique name.
                if (p.getState() == WorkInfo.State.BLOCKED) {
                    Logg.d(TAG, "Rescheduling:" + p.getId());
                    M.count(TAG + ".RescheduleAsapPipeline");
                    final Operation operation = instance.cancelUniqueWork(ASAP_PIPELINE_SCHEDULER);
                    try {
                        // Waiting for the cancel to complete before enqueueing means the KEEP
                        // policy below no longer sees the blocked work.
                        operation.getResult().get();
                    } catch (final ExecutionException | InterruptedException e) {
                        Logg.e(TAG, "Failed to get operation result.", e);
                        M.error(TAG + "OperationGetResult" + e.getClass().getSimpleName());
                    }
                }
            }
        } catch (final ExecutionException | InterruptedException e) {
            Logg.e(TAG, "Failed to get work Infos.", e);
            M.error(TAG + ".GetWorkInfos." + e.getClass().getSimpleName());
        }

        final Data data =
                new Data.Builder()
                        .putLong("ScheduledTime", now)
                        .build();

        final OneTimeWorkRequest pendingEventsRequest = new OneTimeWorkRequest.Builder(AsapWorker.class)
                .setInitialDelay(configuration.asapInitialDelay(), TimeUnit.SECONDS)
                .setInputData(data)
                .addTag(ASAP_PIPELINE_SCHEDULER)
                .build();
        // Under KEEP, if an ENQUEUED or running request already exists, this call adds nothing.
        // Repeated calls during the initial delay therefore do not push the run later.
        instance.enqueueUniqueWork(ASAP_PIPELINE_SCHEDULER, ExistingWorkPolicy.KEEP, pendingEventsRequest);
    }

    public void scheduleIfAsapEvents(final String where) {
        // The database is opened only on the first call, through the Lazy wrapper. A count of 0
        // skips scheduling entirely.
        final int count = db.get().eventsDao().getCountForPipeline(Pipeline.ASAP.getLabel());
        if (count > 0) {
            Logg.d(TAG, "scheduleIfAsapEvents[" + where + "] scheduling because there are " + count + " asap events in the db.");
            // For example, where AsapPipelineResetter with 3 waiting events records 3 under
            // AsapScheduler.ScheduleIf.AsapPipelineResetter.Events.
            M.count("AsapScheduler.ScheduleIf." + where + ".Events", count);
            schedule();
        }
    }

}
