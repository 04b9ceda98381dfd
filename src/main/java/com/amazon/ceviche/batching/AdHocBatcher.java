/*
 * Runs a fixed list of Batcher instances one after another against the event database, all sharing
 * one EventDeleter and a pipeline label passed per call. Each batcher is timed under a metric
 * named after its class, and an exception in one is logged and counted without stopping the rest.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.storage.EventDao;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.metrics.MeasureTime;

import dagger.Lazy;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class AdHocBatcher {
    private static final String TAG = "AdHocBatcher";
    private final String name;
    /**
     * Lazy, so the database is not opened until the first batcher runs; with an empty batchers
     * list it is never opened.
     */
    private final Lazy<EventDatabase> db;
    private final List<Batcher> batchers;
    private final EventDeleter deleter;

    @Inject
    public AdHocBatcher(
        String name,
        Lazy<EventDatabase> db,
        List<Batcher> batchers,
        EventDeleter deleter) {
        this.name = name;
        this.db = db;
        this.batchers = batchers;
        this.deleter = deleter;
    }

    /**
     * Executes all batchers serially.
     */
    public void batch(final String pipeline) {
        Logg.d(TAG, "batch[" + name + "]: start");
        for (final Batcher batcher : batchers) {
            final String batcherName = batcher.getClass().getSimpleName();
            Logg.d(TAG, "batcher[" + name + "]/start: " + batcherName);
            // This lookup sits outside the try, so a failure opening the database escapes batch
            // and skips all remaining batchers.
            final EventDao dao = db.get().eventsDao();
            try {
                MeasureTime.time("Batcher." + batcherName, new Callable<Object>() {
                    @Override
                    public Object call() {
                        batcher.batch(pipeline, dao, deleter);
                        return null;
                    }
                });
            } catch (Exception e) {
                String exceptionType = e.getClass().getSimpleName();
                Logg.e(TAG, "batcher[" + name + "]: Error in batcher: " + batcherName, e);
                // The metric combines instance name, batcher class and exception type, e.g. name
                // daily and FooBatcher throwing IllegalStateException gives
                // Batcher.daily.FooBatcher.IllegalStateException.
                M.error("Batcher." + name + "." + batcherName + "." + exceptionType);
            } finally {
                Logg.d(TAG, "batcher[" + name + "]/end: " + batcherName);
            }
        }
        Logg.d(TAG, "batch[" + name + "]: end");
    }
}
