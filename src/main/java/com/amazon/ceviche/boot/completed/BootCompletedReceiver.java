package com.amazon.ceviche.boot.completed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.EnqueueJob;
import com.amazon.p11.spy.logging.Logg;

import javax.inject.Inject;

/**
 * Receiver, which schedules the job that runs the tasks needed to be invoked on boot completed.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    private static final String TAG = BootCompletedReceiver.class.getSimpleName();

    @Inject
    JobScheduler jobScheduler;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(Logg.isDebugLoggable()) {
            Logg.d(TAG, "onReceive call.");
        }
        // Other actions return before injection, so an ignored broadcast does no further work.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if(Logg.isDebugLoggable()) {
                Logg.d(TAG, "Ignoring action: " + intent.getAction());
            }
            return;
        }
        if(Logg.isDebugLoggable()) {
            Logg.d(TAG, "Received BOOT_COMPLETED intent");
        }
        Deps.get().inject(this);

        // The job id is fixed. Scheduling again with the same id replaces the pending job, so
        // repeated broadcasts leave one job.
        final JobInfo.Builder builder = newJobInfoBuilder(EnqueueJob.JOB_ID_BOOT_COMPLETED, newComponent(context, BootCompletedJobService.class));
        // The job runs between 5 minutes (300000 ms) and 6 minutes (360000 ms) after the
        // broadcast.
        builder.setMinimumLatency(5 * 60 * 1000); //5 minutes
        builder.setOverrideDeadline(6 * 60 * 1000); //6 minutes
        // Not persisted, so a reboot drops a pending job. The next boot broadcast schedules it
        // again.
        builder.setPersisted(false);
        jobScheduler.schedule(builder.build());
        Logg.d(TAG, "Job scheduled.");
    }

    ComponentName newComponent(final Context context, final Class<?> clazz) {
        return new ComponentName(context, clazz);
    }

    JobInfo.Builder newJobInfoBuilder(final int id, final ComponentName componentName) {
        return new JobInfo.Builder(id, componentName);
    }
}
