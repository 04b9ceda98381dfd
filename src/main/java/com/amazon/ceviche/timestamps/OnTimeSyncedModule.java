/*
 * Declares the provider method that assembles the listener set notified by OnTimeSyncedManager.
 */
package com.amazon.ceviche.timestamps;

import com.amazon.ceviche.context.ContextTrackerJobScheduler;
import com.amazon.ceviche.transport.BatchPurgeTransportJobScheduler;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class OnTimeSyncedModule {

    static Set<OnTimeSyncedListener> provideTimeSyncListeners(BatchPurgeTransportJobScheduler batchPurgeTransportJobScheduler,
                                                              ContextTrackerJobScheduler contextTrackerScheduler) {
        // A LinkedHashSet keeps insertion order, which becomes the order in which
        // OnTimeSyncedManager calls the listeners, and it ignores a duplicate add.
        Set<OnTimeSyncedListener> listeners = new LinkedHashSet<OnTimeSyncedListener>();
        listeners.add(batchPurgeTransportJobScheduler);
        return listeners;
    }
}
