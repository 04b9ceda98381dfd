/*
 * Fans a time-sync event out to a fixed set of listeners, calling each one in the set's iteration
 * order with the same Context.
 */
package com.amazon.ceviche.timestamps;

import android.content.Context;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Set;

public class OnTimeSyncedManager {
    private static final String TAG = OnTimeSyncedManager.class.getSimpleName();

    private final Set<OnTimeSyncedListener> listeners;

    public OnTimeSyncedManager(Set<OnTimeSyncedListener> listeners) {
        this.listeners = listeners;
    }

    public void timeSynced(Context context) {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "timeSynced");
        }

        // A listener that throws an Exception is logged and counted as an error metric named after
        // the exception class. The loop then continues, so one failure does not stop the rest;
        // Errors that are not Exceptions still propagate.
        for (OnTimeSyncedListener listener : listeners) {
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Invoking: " + listener);
            }
            try {
                listener.onTimeSynced(context);
            } catch (Exception e) {
                Logg.e(TAG, "Error invoking listener: " + listener, e);
                M.error("OnTimeSyncedManager.timeSynced." + e.getClass().getSimpleName());
            }
        }
    }
}
