/*
 * Hands work to JobIntentService, with one method per target service and a fixed job ID for each.
 * Each method passes the caller's context and intent straight through to enqueueWork.
 */
package com.amazon.ceviche;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.amazon.ceviche.batching.StartAdHocBatchingService;
import com.amazon.ceviche.timestamps.TimeSyncedService;
import com.amazon.ceviche.transport.StartBatchPurgeTransportService;

public class EnqueueJob {

    // These job IDs uniquely identify different job services/receivers.
    public static final int JOB_ID_BOOT_COMPLETED = 1000;
    /**
     * JobIntentService requires a given service class to be enqueued with the same job ID every
     * time. Distinct values keep the services from sharing a job slot.
     */
    public static final int JOB_ID_SYNC_REMOTE_CONFIGURATION = 2000;
    public static final int JOB_ID_CONTEXT_SYNC = 3000;
    public static final int JOB_ID_BATCH_EVENTS = 4000;
    public static final int JOB_ID_START_AD_HOC_BATCHING = 5000;
    public static final int JOB_ID_START_BATCH_PURGE_TRANSPORT = 6000;
    public static final int JOB_ID_TIME_SYNCED = 7000;

    public void enqueueTimeSyncedJob(Context context, Intent intent) {
        // The intent is delivered to TimeSyncedService as queued work under JOB_ID_TIME_SYNCED,
        // which is 7000.
        JobIntentService.enqueueWork(context, TimeSyncedService.class, JOB_ID_TIME_SYNCED, intent);
    }

    public void enqueueStartAdHocBatchingJob(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, StartAdHocBatchingService.class, JOB_ID_START_AD_HOC_BATCHING, intent);
    }

    public void enqueueStartBatchPurgeTransportJob(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, StartBatchPurgeTransportService.class, JOB_ID_START_BATCH_PURGE_TRANSPORT, intent);
    }
}
