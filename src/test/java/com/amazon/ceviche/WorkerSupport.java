/*
 * Builds WorkerParameters by hand so a test can call a worker's startWork without WorkManager
 * scheduling it: a random id, empty input data, no tags, run attempt 0, and one new single-thread
 * executor used both as the background executor and inside the task executor.
 */
package com.amazon.ceviche;

import androidx.work.Data;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Parameters for running a worker directly, as WorkManager would hand them over.
 */
public final class WorkerSupport {
    private WorkerSupport() {
    }

    public static WorkerParameters parameters() {
        Executor executor = Executors.newSingleThreadExecutor();
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
    }
}
