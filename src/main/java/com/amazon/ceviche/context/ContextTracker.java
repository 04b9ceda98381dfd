/*
 * Runs every registered ContextEvent against CevicheInternal on a background executor and reports
 * completion through a callback. trackContextEvents submits one task that calls track, which walks
 * the set and catches failures per event, so one throwing event does not stop the rest.
 */
package com.amazon.ceviche.context;

import com.amazon.ceviche.CevicheInternal;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Set;
import java.util.concurrent.ExecutorService;

public class ContextTracker {
    private static final String TAG = ContextTracker.class.getSimpleName();
    private final Set<ContextEvent> contextEvents;
    private final CevicheInternal cevicheInternal;
    private final ExecutorService executorService;

    ContextTracker(CevicheInternal cevicheInternal,
                   Set<ContextEvent> contextEvents,
                   ExecutorService executorService) {
        this.cevicheInternal = cevicheInternal;
        this.contextEvents = contextEvents;
        this.executorService = executorService;
    }

    void trackContextEvents(final OnContextTracked onContextTracked) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    track();
                } catch (Exception e) {
                    Logg.e(TAG, "Error tracking context events", e);
                    M.error(TAG + ".trackContextEvents." + e.getClass().getSimpleName());
                } finally {
                    // Runs even if track throws, so ContextTrackerJobService always reaches
                    // jobFinished through its onTracked callback.
                    onContextTracked.onTracked();
                }
            }
        });
    }


    void track() {
        // Iteration order is that of the injected set; the module supplies a HashSet, whose order
        // is not defined.
        for (ContextEvent contextEvent : contextEvents) {
            try {
                contextEvent.track(cevicheInternal);
            } catch (Exception e) {
                Logg.e(TAG, "Error tracking context event: " + contextEvent, e);
                M.error(TAG + ".track." + e.getClass().getSimpleName());
            }
        }
    }
}
