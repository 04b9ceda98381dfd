/*
 * Removes stored events older than the configured expiry window from the event database, recording
 * the number removed. The database is reached through a Lazy, so it is only obtained when
 * deleteExpiredEvents first runs.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import dagger.Lazy;

import java.util.concurrent.TimeUnit;

/**
 * Deletes stored events that are older than the configured expiration.
 */
public class ExpiredEventDeleter {
    private static final String TAG = ExpiredEventDeleter.class.getSimpleName();
    private final Clock clock;
    private final Configuration configuration;
    private final Lazy<EventDatabase> eventDatabaseLazy;

    public ExpiredEventDeleter(Clock clock, Configuration configuration, Lazy<EventDatabase> eventDatabaseLazy) {
        this.clock = clock;
        this.configuration = configuration;
        this.eventDatabaseLazy = eventDatabaseLazy;
    }

    /**
     * Events older than the `batchExpirationSeconds` threshold defined at Configuration will be deleted
     */
    public void deleteExpiredEvents() {
        // For example, 86,400 configured seconds becomes 86,400,000 ms; with a clock reading of
        // 100,000,000 ms, the cutoff passed to the DAO is 13,600,000.
        long maxAge = TimeUnit.MILLISECONDS.convert(configuration.batchExpirationSeconds(), TimeUnit.SECONDS);
        long cutoffToDelete = clock.currentTimeMilliseconds() - maxAge;
        int deleted = eventDatabaseLazy.get().eventsDao().deleteExpiredEvents(cutoffToDelete);
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Deleted %d expired events", deleted);
        }
        // The count is recorded even when it is 0, so every run leaves a data point.
        M.count("ExpiredEventDeleter" + ".count", deleted);
    }

}
