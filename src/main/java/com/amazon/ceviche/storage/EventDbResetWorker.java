/*
 * Deletes the event database file as a WorkManager job, after first reporting the file's current
 * size in bytes as a metric.
 */
package com.amazon.ceviche.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.amazon.ceviche.commonwork.BaseWorker;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.metrics.Metrics;

import java.io.File;

/**
 * A worker scheduled by {@link EventDbResetScheduler} that resets the DB by
 * deleting it.
 */
public class EventDbResetWorker extends BaseWorker {
    private static final String TAG = "EventDbResetWorker";

    private final Metrics metrics;
    private final Clock clock;
    private final Context context;

    public EventDbResetWorker(Metrics metrics, Clock clock, Context context,
            WorkerParameters params) {
        super(context, params);
        this.metrics = metrics;
        this.clock = clock;
        this.context = context;
    }

    @NonNull
    @Override
    protected ListenableWorker.Result executeWork() {
        File databasePath = context.getDatabasePath(StorageModule.DB_NAME);
        // Measured before deletion. File.length() returns 0 when the file does not exist, so a
        // reset with no database reports 0.
        metrics.count(TAG + ".DbSize", databasePath.length());

        StorageUtils.deleteDatabase(context);

        // Reports success whatever the outcome of the delete, so WorkManager has no failure to act
        // on.
        return Result.success();
    }

    @Override
    protected boolean shouldExecuteWork() {
        return true;
    }
}
