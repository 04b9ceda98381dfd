/*
 * Schedules a periodic, non-persisted JobScheduler job that runs ContextTrackerJobService, and
 * does so when boot completes. The injected constructor uses a four-hour period, while the public
 * one accepts any period. Each scheduling attempt is logged and recorded as a count metric.
 */
package com.amazon.ceviche.context;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.amazon.ceviche.EnqueueJob;
import com.amazon.ceviche.boot.completed.OnBootCompletedListener;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ContextTrackerJobScheduler implements OnBootCompletedListener {
    private static final String TAG = ContextTrackerJobScheduler.class.getSimpleName();
    private final JobScheduler jobScheduler;
    private final long jobPeriodMilliseconds;
    /**
     * Four hours converts to 14,400,000 milliseconds.
     */
    private static final long JOB_PERIOD_MILLISECONDS =
            TimeUnit.MILLISECONDS.convert(4, TimeUnit.HOURS);

    @Inject
    ContextTrackerJobScheduler(JobScheduler jobScheduler) {
        this(jobScheduler, JOB_PERIOD_MILLISECONDS);
    }

    public ContextTrackerJobScheduler(JobScheduler jobScheduler, long jobPeriodMilliseconds) {
        this.jobScheduler = jobScheduler;
        this.jobPeriodMilliseconds =  jobPeriodMilliseconds;
    }

    /**
     * Tells the JobScheduler to run the {@link ContextTrackerJobService} periodically.
     */
    public void schedule(Context context) {
        ComponentName componentName = new ComponentName(context, ContextTrackerJobService.class);

        // The scheduler uses this id as the job's unique identifier.
        JobInfo.Builder builder = getBuilder(EnqueueJob.JOB_ID_CONTEXT_SYNC, componentName)
                .setPeriodic(jobPeriodMilliseconds)
                .setPersisted(false);

        JobInfo job = builder.build();
        int scheduleUpdateResultCode = jobScheduler.schedule(job);

        // A sample is recorded on every call, 1.0 on failure and 0.0 otherwise, so the metric's
        // average is the share of failed attempts.
        M.count(TAG + ".Failure",
                scheduleUpdateResultCode == JobScheduler.RESULT_FAILURE
                        ? 1.0
                        : 0.0
        );

        if (scheduleUpdateResultCode != JobScheduler.RESULT_FAILURE) {
            Logg.d(TAG, "Scheduled context tracker job " + job +
                    " with period/interval " + jobPeriodMilliseconds + " milliseconds");
        } else {
            Logg.e(TAG, "Unable to schedule context tracker job " +
                    job + " with period/interval " + jobPeriodMilliseconds +
                    " milliseconds.");
        }
    }

    /**
     * schedule obtains its builder only through this method.
     */
    JobInfo.Builder getBuilder(int jobId, ComponentName componentName) {
        return new JobInfo.Builder(jobId, componentName);
    }

    @Override
    public void onBootCompleted(Context context) {
        this.schedule(context);
    }
}
