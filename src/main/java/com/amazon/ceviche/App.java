package com.amazon.ceviche;

import android.content.Context;

import com.amazon.ceviche.configuration.RemoteConfigurationInitializer;
import com.amazon.ceviche.lifecycle.CevicheLifecycleManager;
import com.amazon.ceviche.timestamps.TimestampManager;

import java.util.concurrent.ExecutorService;

/**
 * Initializes and starts the service components when the application is created.
 */
public class App {
    /**
     * Each field is set once in the constructor and never reassigned, so start always uses the
     * collaborators given here.
     */
    private final RemoteConfigurationInitializer configurationInitializer;
    private final CevicheLifecycleManager lifecycleManager;
    private final ExecutorService executorService;
    private final TimestampManager timestampManager;

    public App(
            RemoteConfigurationInitializer configurationInitializer,
            CevicheLifecycleManager lifecycleManager,
            ExecutorService executorService,
            TimestampManager timestampManager) {
        this.configurationInitializer = configurationInitializer;
        this.lifecycleManager = lifecycleManager;
        this.executorService = executorService;
        this.timestampManager = timestampManager;
    }

    /**
     * Entry point into the application. It initializes, sequences and starts things.
     *
     * @param context Context to use
     */
    public void start(Context context) {
        // Lifecycle is started first, before the timestamps and the remote configuration.
        lifecycleManager.start(context);

        // This runs on the calling thread after the lifecycle has started, so timestamps are
        // initialized before the configuration task is even submitted.
        timestampManager.initialize();

        // Remote configuration is initialized on the executor, off the calling thread.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Runs whenever the executor reaches it, so start returns without waiting. An
                // exception from init is held in the discarded Future and never reaches the
                // caller.
                configurationInitializer.init(context);
            }
        });
    }
}
