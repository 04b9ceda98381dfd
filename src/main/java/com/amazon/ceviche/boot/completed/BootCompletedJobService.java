/*
 * Runs the boot-completed work once the scheduled job starts: it injects its fields, has
 * OnBootCompletedManager notify the registered listeners, sets a runtime UUID through the
 * timestamp manager, and, if configuration enables the native service, binds to it and sends a
 * one-way binder transaction. A counter records 1.0 or 0.0 depending on that flag. Binding goes
 * through a callback that stores the binder in a field and then calls callTransactBootCompleted,
 * which stops on a null binder. The job is marked finished right after the bind request, without
 * waiting on the callback.
 */
package com.amazon.ceviche.boot.completed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.timestamps.TimestampManager;
import com.amazon.neo.service.api.BinderUtils;
import com.amazon.neo.service.api.ServiceCallback;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import javax.inject.Inject;

/**
 * Service, which runs the tasks needed to be invoked on boot completed.
 */
public class BootCompletedJobService extends JobService {
    private static final String TAG = BootCompletedJobService.class.getSimpleName();

    /**
     * Transaction code passed to transact on the native binder.
     */
    private static final int BOOT_COMPLETED_API = 2;
    @Inject
    OnBootCompletedManager bootCompletedManager;

    @Inject
    TimestampManager timestampManager;
    @Inject
    Configuration configuration;

    /**
     * Written by the service callback, set on connect and cleared on failure;
     * callTransactBootCompleted reads it and returns early when it is null.
     */
    private IBinder nativeCevicheService = null;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Logg.d(TAG, "Starting job.");
        // The @Inject fields stay null until this runs, so it must come before any use of them
        // below.
        Deps.get().inject(this);
        final Context context = getAppContext();

        Intent bootCompletedIntent = newIntent();
        bootCompletedIntent.setAction(Intent.ACTION_BOOT_COMPLETED);

        // Listeners run here on the job's thread, one after another; the manager catches and logs
        // each listener's exception, so one failure does not stop the others or this job.
        bootCompletedManager.bootCompleted(context);
        timestampManager.setRuntimeUuid();

        if(configuration.isNativeCevicheEnabled()) {
            Logg.d(TAG, "NEO Framework is enabled");
            connectAndCallBootCompletedAPIOnNativeCeviche();
            M.count(TAG + ".BootCompletedAndNeoEnabled", 1.0);
        } else {
            M.count(TAG + ".BootCompletedAndNeoEnabled", 0.0);
        }

        // Passing false for needsReschedule means the scheduler will not retry; returning false
        // then says no work is still running.
        jobFinishedCall(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Returning false tells the scheduler not to retry a job that is stopped early.
        return false;
    }

    /**
     * Wraps the framework call, as newIntent and jobFinishedCall do, so overriding it replaces
     * that call.
     */
    Context getAppContext() {
        return getApplicationContext();
    }

    Intent newIntent() {
        return new Intent();
    }

    void jobFinishedCall(final JobParameters params, final boolean needsReschedule) {
        jobFinished(params, needsReschedule);
    }

    private void connectAndCallBootCompletedAPIOnNativeCeviche() {
        try {
            BinderUtils binderUtils = new BinderUtils.Builder().build();
            final ServiceCallback callback = new ServiceCallback() {
                @Override
                public void onServiceConnected(final String componentName, final IBinder binder) {
                    // Stored before the call because callTransactBootCompleted reads the field
                    // rather than taking the binder as an argument.
                    nativeCevicheService = binder;
                    callTransactBootCompleted();
                }

                @Override
                public void onServiceFailed(final String componentName, final String message) {

                    // Clearing the field makes any later callTransactBootCompleted return early
                    // instead of using an old binder.
                    nativeCevicheService = null;
                    // TODO: Add metric
                    Logg.e(TAG, message);
                }
            };
            // Binds to the package named by configuration; any exception while building or
            // requesting is logged and swallowed, so onStartJob still finishes the job.
            binderUtils.getService(configuration.getNativeCevichePackageName(), callback);
        } catch(Exception e) {
            // TODO: Add metric
            Logg.e(TAG, "Error trying to call BOOT_COMPLETED on native Ceviche.", e);
        }
    }

    private void callTransactBootCompleted() {
        if(nativeCevicheService == null) {
            Logg.e(TAG, "Invalid native ceviche binder.");
            // TODO: Add metric
            return;
        }
        // An empty parcel from the pool: no arguments are written, and the finally block recycles
        // it on every path.
        Parcel data = Parcel.obtain();
        try {
            Logg.d(TAG, "Calling native Ceviche BOOT_COMPLETED_API.");

            // FLAG_ONEWAY with a null reply parcel means the call does not wait for the remote
            // side; a false result is only logged.
            boolean result = nativeCevicheService.transact(BOOT_COMPLETED_API, data, null, IBinder.FLAG_ONEWAY);
            if (!result) {
                // TODO: Add metric
                Logg.e(TAG, "Error calling BOOT_COMPLETED on native ceviche.");
            }
        } catch (RemoteException e) {
            Logg.e(TAG, "Exception sending BOOT_COMPLETED.", e);
            // TODO: Add metric
        }
        catch(Exception e) {
            // TODO: Add metric
            Logg.e(TAG, "Exception calling transact.", e);
        } finally {
            data.recycle();
        }
    }
}
