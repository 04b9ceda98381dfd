package com.amazon.ceviche.commonwork;

import android.util.Log;

import androidx.work.DelegatingWorkerFactory;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.pipelines.asap.AsapWorkerFactory;
import com.amazon.ceviche.storage.EventDbResetFactory;

/**
 * Simple helper class that includes all of the WorkerFactories that are needed.
 */
public class CevicheWorkerFactoryHelper {
    private final Configuration configuration;
    private final AsapWorkerFactory asapWorkerFactory;
    private final EventDbResetFactory eventDbResetFactory;

    public CevicheWorkerFactoryHelper(Configuration configuration,
                                      AsapWorkerFactory asapWorkerFactory,
                                      EventDbResetFactory eventDbResetFactory) {
        this.configuration = configuration;
        this.asapWorkerFactory = asapWorkerFactory;
        this.eventDbResetFactory = eventDbResetFactory;
    }

    /**
     * Get a {@link androidx.work.Configuration} that includes all of the required Worker Factories to
     * run WorkManager.
     */
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Factories are asked in the order added, and the first one that returns a worker for the
        // class name is used.
        final DelegatingWorkerFactory delegatingWorkerFactory = new DelegatingWorkerFactory();
        delegatingWorkerFactory.addFactory(asapWorkerFactory);
        delegatingWorkerFactory.addFactory(eventDbResetFactory);

        // Debug logging for WorkManager is only turned on when configured.
        if(configuration.enableWorkManagerDebugLogging()) {
            return new androidx.work.Configuration.Builder()
                    .setWorkerFactory(delegatingWorkerFactory)
                    .setMinimumLoggingLevel(Log.DEBUG)
                    .build();
        } else {
            return new androidx.work.Configuration.Builder()
                    .setWorkerFactory(delegatingWorkerFactory)
                    .build();
        }
    }
}
