package com.amazon.ceviche.transport;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.amazon.ceviche.EnqueueJob;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.timestamps.OnTimeSyncedListener;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Schedules a job, via the JobScheduler, for transporting batches.
 */
public class BatchPurgeTransportJobScheduler implements OnTimeSyncedListener {
    private static final String TAG = BatchPurgeTransportJobScheduler.class.getSimpleName();

    /**
     * 15 minutes is 900000 ms, the base period before jitter is added.
     */
    private static final long JOB_PERIOD_MILLISECONDS = TimeUnit.MILLISECONDS.convert(15, TimeUnit.MINUTES);

    private final Configuration configuration;
    private final JobScheduler jobScheduler;
    private final long jobPeriodMilliseconds;

    @Inject
    public BatchPurgeTransportJobScheduler(Configuration configuration, JobScheduler jobScheduler) {
        this(configuration, jobScheduler, JOB_PERIOD_MILLISECONDS);
    }

    BatchPurgeTransportJobScheduler(Configuration configuration, JobScheduler jobScheduler, long jobPeriodMilliseconds) {
        this.configuration = configuration;
        this.jobScheduler = jobScheduler;
        this.jobPeriodMilliseconds = jobPeriodMilliseconds;
    }

    /**
     * Schedules a job, via the JobScheduler, for transporting batches.
     */
    public void schedule(Context context) {
        ComponentName serviceName = new ComponentName(context, BatchPurgeTransportJobService.class);
        // nextLong(bound) returns 0..bound-1 and throws IllegalArgumentException unless its bound
        // is positive, so a jitter of zero or less adds nothing. With a jitter of 60000, the
        // period falls between 900000 and 959999 ms.
        long jitter = configuration.transportJobPeriodJitterMilliseconds();
        long jitterMilliseconds = jitter > 0 ? ThreadLocalRandom.current().nextLong(jitter) : 0;
        long jobPeriod = jobPeriodMilliseconds + jitterMilliseconds;
        // The job id is fixed, so scheduling again replaces the pending job instead of adding a
        // second one. The job is not persisted, so it is gone after a reboot until schedule() runs
        // again.
        JobInfo jobInfo = getBuilder(EnqueueJob.JOB_ID_BATCH_EVENTS, serviceName)
                .setPeriodic(jobPeriod)
                .setPersisted(false)
                .setRequiresDeviceIdle(configuration.transportJobRequireDeviceIdle())
                .build();
        int result = jobScheduler.schedule(jobInfo);

        // schedule() returns RESULT_FAILURE when the job could not be scheduled
        M.count("BatchPurgeTransportJobScheduler.Failure", (result == JobScheduler.RESULT_FAILURE) ? 1.0 : 0.0);
        if (result == JobScheduler.RESULT_FAILURE) {
            Logg.e(TAG, "Unable to schedule job " + jobInfo
                    + " with period/interval " + jobPeriodMilliseconds
                    + " milliseconds. Events/analytics won't be transported");
        } else {
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Scheduled job " + jobInfo
                        + " with period/interval " + jobPeriodMilliseconds
                        + " milliseconds");
            }
        }
    }

    /**
     * Package-private so the builder can be substituted.
     */
    JobInfo.Builder getBuilder(int transporterJobId, ComponentName serviceName) {
        return new JobInfo.Builder(transporterJobId, serviceName);
    }

    /**
     * Every time sync reschedules, which replaces the existing job under the same id.
     */
    @Override
    public void onTimeSynced(Context context) {
        schedule(context);
    }
}
