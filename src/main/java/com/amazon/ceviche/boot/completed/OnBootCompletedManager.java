package com.amazon.ceviche.boot.completed;

import android.content.Context;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Set;

/**
 * Entry point to {@link OnBootCompletedListener}. This class will be used when the device boot has
 * completed.
 */
public class OnBootCompletedManager {
    private static final String TAG = "OnBootCompletedManager";
    /**
     * Listeners run in the set's iteration order. The module's LinkedHashSet keeps insertion
     * order.
     */
    private final Set<OnBootCompletedListener> listeners;

    /**
     * OnBootCompletedManager ctor.
     * @param listeners The set of boot completed listeners.
     */
    public OnBootCompletedManager(final Set<OnBootCompletedListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * This method should be called when device boot is completed. The manager will invoke the
     * registered listener methods.
     * @param context The context.
     */
    public void bootCompleted(final Context context) {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "bootCompleted");
        }
        // An empty set makes this a no-op apart from logging.
        for (final OnBootCompletedListener listener : listeners) {
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Invoking: " + listener);
            }
            // Catching per listener keeps one failure from skipping the rest. The metric name
            // carries the exception class, for example
            // "OnBootCompletedManager.bootCompleted.IllegalStateException".
            try {
                listener.onBootCompleted(context);
            } catch (final Exception e) {
                Logg.e(TAG, "Error invoking listener: " + listener, e);
                M.error(TAG + ".bootCompleted." + e.getClass().getSimpleName());
            }
        }
    }
}
