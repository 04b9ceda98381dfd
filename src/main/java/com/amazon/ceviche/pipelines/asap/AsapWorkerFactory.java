/*
 * Lets WorkManager build AsapWorker instances, which need a Transporter, AdHocBatcher, Metrics and
 * Clock that WorkManager's default creation by class name cannot supply. The four collaborators
 * are captured once in the constructor and handed to every AsapWorker this factory makes, so all
 * such workers share the same instances. Any other worker class name gets null, which WorkManager
 * treats as a signal to fall back to its default creation.
 */
package com.amazon.ceviche.pipelines.asap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.amazon.ceviche.batching.AdHocBatcher;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.Transporter;
import com.amazon.p11.spy.metrics.Metrics;

/**
 * Factory implementation to instantiate the {@link AsapWorker} since it has custom
 * constructor parameters that need to be injected.
 */
public class AsapWorkerFactory extends WorkerFactory {

    private static final String TAG = AsapWorkerFactory.class.getSimpleName();

    private final Transporter transporter;
    private final AdHocBatcher batcher;
    private final Metrics metrics;
    private final Clock clock;

    public AsapWorkerFactory(@NonNull Transporter transporter, @NonNull AdHocBatcher batcher,
            @NonNull Metrics metrics, @NonNull Clock clock) {
        this.transporter = transporter;
        this.batcher = batcher;
        this.metrics = metrics;
        this.clock = clock;
    }

    @Nullable
    @Override
    public ListenableWorker createWorker(@NonNull Context appContext,
            @NonNull String workerClassName,
            @NonNull WorkerParameters workerParameters) {
        // Compares against the fully qualified name read from the class itself, so a rename or
        // package move of AsapWorker keeps matching.
        if (workerClassName.equals(AsapWorker.class.getName())) {
            return new AsapWorker(transporter, batcher, metrics, clock, appContext,
                    workerParameters);
        }

        return null;
    }
}
