/*
 * Handles work delivered to a JobIntentService and acts only on Android's boot-completed
 * broadcast. Any other action is logged at debug level and dropped. For a boot intent it counts a
 * metric, runs the thread check, fills the injected fields through Deps, and then hands the
 * application context to the boot manager.
 */
package com.amazon.ceviche.boot.completed;

import static com.amazon.ceviche.FailFast.notMainThread;
import static com.amazon.p11.spy.logging.Logg.d;
import static com.amazon.p11.spy.logging.Logg.isDebugLoggable;
import static com.amazon.p11.spy.metrics.M.count;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.amazon.ceviche.Deps;

import javax.inject.Inject;

/**
 * Service to handle Android boot completed intents.
 */
public class BootCompletedService extends JobIntentService {
    private static final String TAG = BootCompletedService.class.getSimpleName();

    @Inject
    OnBootCompletedManager bootCompletedManager;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant also sends a null action down the ignore path instead of
        // throwing.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            if (isDebugLoggable()) {
                d(TAG, "Ignoring action: "+action);
            }
            return;
        }
        count("Service.Started.BootCompleted");
        if (isDebugLoggable()) {
            d(TAG, "Received BOOT_COMPLETED intent");
        }

        notMainThread();
        // The field used below is only set here, so injection must run before the manager call.
        Deps.get().inject(this);

        bootCompletedManager.bootCompleted(getApplicationContext());
    }

}
