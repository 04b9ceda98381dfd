/*
 * Schedules a one-off reset of the event database by enqueueing EventDbResetWorker with
 * WorkManager, tagged with this class's TAG.
 */
package com.amazon.ceviche.storage;

import android.app.job.JobScheduler;
import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.amazon.ceviche.commonwork.WorkScheduler;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.time.Clock;

public class EventDbResetScheduler implements WorkScheduler {
    private static final String TAG = "EventDbResetScheduler";

    private final Configuration configuration;
    private final Context context;
    private final Clock clock;
    private final JobScheduler jobScheduler;

    public EventDbResetScheduler(
            Configuration configuration,
            Clock clock,
            Context context,
            JobScheduler jobScheduler) {
        this.configuration = configuration;
        this.context = context;
        this.clock = clock;
        this.jobScheduler = jobScheduler;
    }

    @Override
    public void schedule() {
        // Each call enqueues one more independent request with no constraints, so WorkManager may
        // run it as soon as it can. The tag lets other code query or cancel all such requests
        // together.
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(EventDbResetWorker.class)
                        .addTag(TAG)
                        .build();
        workManager.enqueue(workRequest);
    }
}
