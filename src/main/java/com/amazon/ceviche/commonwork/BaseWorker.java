/*
 * Abstract WorkManager worker whose doWork asks the subclass whether to run, then either delegates
 * to executeWork or finishes at once; both paths record a ShouldWork metric, 1.0 when work runs
 * and 0.0 when it is skipped.
 */
package com.amazon.ceviche.commonwork;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

public abstract class BaseWorker extends Worker {
    /**
     * Taken from BaseWorker itself rather than the subclass, so every subclass logs and counts
     * under the same BaseWorker name.
     */
    private static final String TAG = BaseWorker.class.getSimpleName();
    private final Context context;

    public BaseWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public Result doWork() {
        if (shouldExecuteWork()) {
            // If this should be done then run it.
            M.count(TAG + ".ShouldWork", 1.0);
            Logg.d(TAG, "Executing work.");
            return executeWork();
        } else {
            M.count(TAG + ".ShouldWork", 0.0);
            Logg.d(TAG, "No work was done.");

            // Skipping reports success rather than failure or retry, so WorkManager treats the run
            // as done.
            return Result.success();
        }
    }

    /**
     * Check if work should be executed.
     *
     */
    protected abstract boolean shouldExecuteWork();

    /**
     * Perform the work
     */
    protected abstract Result executeWork();
}
