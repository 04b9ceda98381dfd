/*
 * Registers a periodic platform job that runs SyncRemoteConfigurationJobService, both on demand
 * through schedule and when the device finishes booting. The job needs any network connection,
 * recurs every two hours by default, is not persisted, and requires device idle only if
 * Configuration says so. Each schedule call emits a failure count of 1 or 0 and logs the outcome.
 */
package com.amazon.ceviche.configuration;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.amazon.ceviche.EnqueueJob;
import com.amazon.ceviche.boot.completed.OnBootCompletedListener;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.concurrent.TimeUnit;

/**
 * Schedules a {@link JobScheduler} job for SyncRemoteConfiguration
 */
public class SyncRemoteConfigurationJobScheduler implements OnBootCompletedListener {

    private static final String TAG = SyncRemoteConfigurationJobScheduler.class.getSimpleName();

    /**
     * Default job period, 7,200,000 ms; the package constructor accepts another period.
     */
    private static final long JOB_PERIOD_MILLISECONDS = TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS);

    private final Configuration configuration;
    private final JobScheduler jobScheduler;
    private final long jobPeriodMilliseconds;

    public SyncRemoteConfigurationJobScheduler(Configuration configuration, JobScheduler jobScheduler) {
        this(configuration, jobScheduler, JOB_PERIOD_MILLISECONDS);
    }

    /* package */ SyncRemoteConfigurationJobScheduler(Configuration configuration,
                                                      JobScheduler jobScheduler,
                                                      long jobPeriodMilliseconds) {
        this.configuration = configuration;
        this.jobScheduler = jobScheduler;
        this.jobPeriodMilliseconds = jobPeriodMilliseconds;
    }

    public void schedule(Context context) {

        ComponentName serviceName = new ComponentName(context, SyncRemoteConfigurationJobService.class);
        // Fixed job id: scheduling again with the same id replaces the earlier job rather than
        // adding a second one.
        JobInfo info = getBuilder(EnqueueJob.JOB_ID_SYNC_REMOTE_CONFIGURATION, serviceName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(jobPeriodMilliseconds)
            .setPersisted(false)
            .setRequiresDeviceIdle(configuration.syncRequireDeviceIdle())
            .build();

        // Only RESULT_FAILURE is treated as an error; the metric is emitted on every call, with
        // 0.0 on success.
        int result = jobScheduler.schedule(info);

        M.count("SyncRemoteConfigurationScheduler.Failure", result == JobScheduler.RESULT_FAILURE ? 1.0 : 0.0);
        if (result != JobScheduler.RESULT_FAILURE) {
            Logg.d(TAG, "Scheduled sync remote configuration job " + info + " with period/interval " + jobPeriodMilliseconds + " milliseconds");
        } else {
            Logg.e(TAG, "Unable to schedule sync remote configuration job " + info + " with period/interval " + jobPeriodMilliseconds + " milliseconds. Events/analytics won't be transported");
        }
    }

    /* package */ JobInfo.Builder getBuilder(int id, ComponentName componentName) {
        // Package-visible and overridable, so a subclass can supply its own builder for the given
        // id and component.
        return new JobInfo.Builder(id, componentName);
    }

    @Override
    public void onBootCompleted(Context context) {
        // Rescheduling on boot is needed because the job is built with setPersisted(false), so it
        // does not survive a restart.
        schedule(context);
    }
}
