package com.amazon.ceviche.configuration;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.amazon.ceviche.Deps;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Date;

import javax.inject.Inject;

/**
 * {@link JobService} that wraps {@link SyncRemoteConfiguration}
 * Used for scheduling {@link #onStartJob(JobParameters)} invocation through {@link android.app.job.JobScheduler}
 *
 *
 * <p>
 * Configuration is Arcus' configuration management feature.
 * <p>
 * {@code SyncRemoteConfigurationJobService} uses {@link SyncRemoteConfiguration}.
 * {@code SyncRemoteConfiguration} wraps the underlying RemoteConfigurationManager
 * from Arcus in order to handle tasks such as (1) determining the delay between successive
 * sync times. (2) sync-guarding to ensure that sync is not too frequent. (3) handling
 * possible optimizations including not executing if there is no network.
 *
 */
public class SyncRemoteConfigurationJobService extends JobService {

    private static final String TAG = SyncRemoteConfigurationJobService.class.getSimpleName();

    @Inject
    SyncRemoteConfiguration syncRemoteConfiguration;

    @Override
    public void onCreate() {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onCreate");
        }

        // Fills syncRemoteConfiguration before the system can call onStartJob.
        Deps.get().inject(this);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        M.count("Service.Started.SyncRemoteConfiguration");

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onStartJob: id=" + params.getJobId() + ", time=" + new Date());
        }

        try {
            // force is false, so the guard applies. When it refuses, the callback runs before this
            // method returns, and jobFinished is called from inside onStartJob.
            syncRemoteConfiguration.sync(new OnRemoteConfigurationSynced() {
                @Override
                public void onConfigurationSynced() {
                    if (Logg.isDebugLoggable()) {
                        Logg.d(TAG, "Finished syncing configuration");
                    }

                    // false asks the system not to retry this run; the periodic schedule still
                    // starts the job again.
                    jobFinished(params, false);
                }
            }, false);
        } catch (Exception e) {
            Logg.e(TAG, "Error syncing configuration", e);
            M.error("SyncRemoteConfigurationJobService." + e.getClass().getSimpleName());

            jobFinished(params, false);
            return false;
        }

        //
        //return true, because the sync continues asynchronously
        //(on the executor)
        //
        return true;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        // false means the system does not reschedule a stopped job. The task already on the
        // executor is not cancelled here.
        return false;
    }
}
