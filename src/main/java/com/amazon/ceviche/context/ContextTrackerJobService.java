package com.amazon.ceviche.context;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.amazon.ceviche.Deps;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Date;

import javax.inject.Inject;

public class ContextTrackerJobService extends JobService {
    private static final String TAG = ContextTrackerJobService.class.getSimpleName();
    @Inject
    ContextTracker contextTracker;

    @Override
    public void onCreate() {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onCreate");
        }
        // Must happen before onStartJob, which reads contextTracker.
        Deps.get().inject(this);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        M.count("Service.Started.ContextTracker");

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onStartJob: id=" + params.getJobId() + ", time=" + new Date());
        }

        try {
            contextTracker.trackContextEvents(
                    new OnContextTracked() {
                        @Override
                        public void onTracked() {
                            if (Logg.isDebugLoggable()) {
                                Logg.d(TAG, "Finished tracking context");
                            }
                            // Runs on the executor thread once tracking ends. false means the job
                            // is not rescheduled.
                            jobFinished(params, false);
                        }
                    });

            // "true" indicates that work is being done on a separate thread
            return true;
        } catch (Exception e) {
            // Reached if submitting the task fails. onTracked then never runs, so the job is
            // finished here.
            Logg.e(TAG, "Error tracking context", e);
            M.error(TAG + "." + e.getClass().getSimpleName());

            jobFinished(params, false);

            // "false" indicates no work is being done on a separate thread
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // "false" means that the task will be dropped if the job running it is canceled
        return false;
    }
}
