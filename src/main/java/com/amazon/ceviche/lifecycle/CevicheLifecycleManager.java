/*
 * Runs each listener's onStart on the injected executor instead of the caller's thread. start
 * submits one task per call, and that task walks the listener set in its iteration order. A
 * listener that throws is logged and counted under a metric named after the exception class, then
 * the loop continues with the next listener.
 */
package com.amazon.ceviche.lifecycle;

import android.content.Context;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Set;
import java.util.concurrent.ExecutorService;

public class CevicheLifecycleManager {
    private static final String TAG = "CevicheLifecycleManager";
    private final ExecutorService executorService;
    private final Set<CevicheLifecycleListener> listeners;

    public CevicheLifecycleManager(
            ExecutorService executorService,

            Set<CevicheLifecycleListener> listeners) {
        this.executorService = executorService;
        this.listeners = listeners;
    }

    public void start(final Context context) {
        Logg.d(TAG, "start");
        // start returns at once and the Future from submit is discarded, so failures are reported
        // through the catch blocks below.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    startListeners(context);
                } catch (Exception e) {
                    Logg.e(TAG, "Error starting listeners", e);
                    M.error("CevicheLifecycleManager.start." + e.getClass().getSimpleName());
                }
            }
        });
    }

    void startListeners(Context context) {

        for (CevicheLifecycleListener listener : listeners) {
            // Checked first so the class-name string is built only when debug logging is on.
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Starting: " + listener.getClass().getSimpleName());
            }
            try {
                listener.onStart(context);
            } catch (Exception e) {
                Logg.e(TAG, "startListeners: Error calling listener: " + listener, e);
                M.error("CevicheLifecycleManager.startListeners." + e.getClass().getSimpleName());
            }
        }
    }
}
