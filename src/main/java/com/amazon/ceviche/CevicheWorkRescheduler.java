/*
 * Checks the JobScheduler's pending jobs for three known job IDs and schedules again whichever of
 * them is missing, counting a metric and logging a warning for each one rescheduled. The remote
 * configuration sync and context sync jobs are rescheduled whenever they are absent. The batch
 * events job also depends on OOBE setup being complete or the event updater being disabled. The
 * method is synchronized, so calls on the same instance run one at a time.
 */
package com.amazon.ceviche;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobScheduler;
import com.amazon.ceviche.context.ContextTrackerJobScheduler;
import com.amazon.ceviche.settings.OobeCompleteSetting;
import com.amazon.ceviche.timestamps.TimestampManager;
import com.amazon.ceviche.transport.BatchPurgeTransportJobScheduler;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.List;

public class CevicheWorkRescheduler {
    private static final String TAG = CevicheWorkRescheduler.class.getSimpleName();

    private final Context context;
    /**
     * This is the system scheduler queried for pending jobs; the three job scheduler fields below
     * are what actually create the jobs.
     */
    private final JobScheduler jobScheduler;
    private final BatchPurgeTransportJobScheduler batchPurgeTransportJobScheduler;
    private final ContextTrackerJobScheduler contextTrackerJobScheduler;
    private final SyncRemoteConfigurationJobScheduler syncRemoteConfigurationJobScheduler;
    private final TimestampManager timestampManager;
    private final Configuration configuration;
    private final OobeCompleteSetting oobeCompleteSetting;

    public CevicheWorkRescheduler(
            Context context,
            JobScheduler jobScheduler,
            BatchPurgeTransportJobScheduler batchPurgeTransportJobScheduler,
            ContextTrackerJobScheduler contextTrackerJobScheduler,
            SyncRemoteConfigurationJobScheduler syncRemoteConfigurationJobScheduler,
            TimestampManager timestampManager,
            Configuration configuration,
            OobeCompleteSetting oobeCompleteSetting) {
        this.context = context;
        this.jobScheduler = jobScheduler;
        this.batchPurgeTransportJobScheduler = batchPurgeTransportJobScheduler;
        this.contextTrackerJobScheduler = contextTrackerJobScheduler;
        this.syncRemoteConfigurationJobScheduler = syncRemoteConfigurationJobScheduler;
        this.timestampManager = timestampManager;
        this.configuration = configuration;
        this.oobeCompleteSetting = oobeCompleteSetting;
    }

    /**
     * Schedules again every job that is no longer pending.
     */
    public synchronized void rescheduleJobs() {
        boolean hasBatchEventsJob = false;
        boolean hasContextSyncJob = false;
        boolean hasSyncRemoteConfigurationJob = false;
        // A single pass sets one flag per known ID, and jobs with other IDs are ignored. An empty
        // list leaves all three flags false.
        List<JobInfo> allJobs = jobScheduler.getAllPendingJobs();
        for (JobInfo job : allJobs) {
            if (EnqueueJob.JOB_ID_BATCH_EVENTS == job.getId()) {
                hasBatchEventsJob = true;
            }
            if (EnqueueJob.JOB_ID_CONTEXT_SYNC == job.getId()) {
                hasContextSyncJob = true;
            }
            if (EnqueueJob.JOB_ID_SYNC_REMOTE_CONFIGURATION == job.getId()) {
                hasSyncRemoteConfigurationJob = true;
            }
        }
        // Each job is checked and rescheduled independently of the others, remote configuration
        // first.
        if (!hasSyncRemoteConfigurationJob) {
            M.count(TAG + ".SyncRemoteConfiguration", 1.d);
            Logg.w(TAG, "Rescheduling: SyncRemoteConfiguration");
            syncRemoteConfigurationJobScheduler.schedule(context);
        }
        if (!hasContextSyncJob) {
            M.count(TAG + ".ContextSync", 1.d);
            Logg.w(TAG, "Rescheduling: ContextSync");
            contextTrackerJobScheduler.schedule(context);
        }
        // This is equivalent to: the batch job is missing and either OOBE setup is complete or the
        // event updater is disabled. Example: missing job, setup incomplete and updater enabled
        // gives false, so nothing is scheduled; with the updater disabled it gives true.
        if ((!hasBatchEventsJob && oobeCompleteSetting.isOobeSetupComplete()) ||
                (!hasBatchEventsJob && !configuration.enableEventUpdater())) {
            M.count(TAG + ".BatchEvents", 1.d);
            Logg.w(TAG, "Rescheduling: BatchEvents");
            batchPurgeTransportJobScheduler.schedule(context);
        }
    }
}
