package com.amazon.ceviche.transport;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.OnJobFinished;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Date;

/**
 * A job service for exporting batched events.
 */
public class BatchPurgeTransportJobService extends JobService {
    private static final String TAG = BatchPurgeTransportJobService.class.getSimpleName();

    /**
     * Package-private so the members injector can assign it. It stays null until onCreate runs.
     */
    BatchPurgeTransport batchPurgeTransport;

    /**
     * Android creates the service through this public no-argument constructor.
     */
    public BatchPurgeTransportJobService() {

    }

    public void onCreate() {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onCreate");
        }
        // Dependencies are injected here, before the system calls onStartJob.
        Deps.get().inject(this);
    }

    /**
     * The override start job method to perform actual work
     * @param params Job parameters
     * @return boolean value
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        M.count("Service.Started.BatchPurgeTransport");
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onStartJob: id=" + params.getJobId() + ", time=" + new Date());
        }

        try {
            batchPurgeTransport.start(new OnJobFinished() {
                @Override
                public void finished() {
                    jobFinished(params, false);
                }
            });
            // Returning true tells the system the work continues on the background thread. The
            // callback calls jobFinished when the run ends and asks for no reschedule.
            return true;
        } catch (Exception exception) {
            Logg.e(TAG, "Error creating and transporting batches", exception);
            M.error(TAG + "." + exception.getClass().getSimpleName());
            jobFinished(params, false);
            // Nothing was started, so the job is reported finished and false is returned.
            return false;
        }
    }

    /**
     * The stop job method
     * @param params Job parameters
     * @return boolean value
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not rescheduled. The background run is not
        // cancelled and still calls jobFinished.
        return false;
    }
}
