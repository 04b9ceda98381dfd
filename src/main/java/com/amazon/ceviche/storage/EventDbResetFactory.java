/*
 * Lets WorkManager build EventDbResetWorker with the Metrics and Clock passed to this factory's
 * constructor, which a worker created with only a context and parameters would not receive.
 */
package com.amazon.ceviche.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.metrics.Metrics;

/**
 * A factory that creates the EventDbResetWorker.
 */
public class EventDbResetFactory extends WorkerFactory {
    private static final String TAG = "EventDbResetFactory";

    private final Metrics metrics;
    private final Clock clock;

    public EventDbResetFactory(Metrics metrics, Clock clock) {
        this.metrics = metrics;
        this.clock = clock;
    }

    @Nullable
    @Override
    public ListenableWorker createWorker(
                @NonNull Context appContext,
                @NonNull String className,
                @NonNull WorkerParameters workerParameters) {
        // Matches the fully qualified class name exactly. For any other worker it returns null, so
        // WorkManager can fall back to another factory or to its default creation.
        if (className.equals(EventDbResetWorker.class.getName())) {
            return new EventDbResetWorker(metrics, clock, appContext, workerParameters);
        }
        return null;
    }
}
