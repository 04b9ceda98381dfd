package com.amazon.ceviche.configuration;

import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.preferences.Prefs;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * {@code SyncRemoteConfigurationGuard} keeps track of constraints on
 * when to sync remote configuration.
 *
 * The following are supported:
 * 1. On first invocation, pick a next sync time randomly within {@link #JITTER_MILLISECONDS}
 *      before or after now. Only tell the caller that it is OK to sync after that time passes.
 * 2. Use {@link Prefs} to persist so that the next sync time can be
 *      persisted and respected across app and device restarts.
 * 3. Allow caller to specify when to try syncing again (period). This can vary each time.
 *      {@code SyncRemoteConfigurationGuard} persists this and respects across app and device
 *      restart.
 *
 */
public class SyncRemoteConfigurationGuard {

    private static final String TAG = SyncRemoteConfigurationGuard.class.getSimpleName();

    /**
     * The first sync time falls within 2 hours (7,200,000 ms) either side of the first check.
     */
    private static final long JITTER_MILLISECONDS = TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS);
    private static final String PREFS_KEY_NEXT_SYNC_TIME = "SyncRemoteConfiguration.NextSyncTimeMilliseconds";

    private final Prefs prefs;
    private final Clock clock;
    private final long jitterMilliseconds;

    private final String prefsKeyNextSyncTime;

    public SyncRemoteConfigurationGuard(Prefs prefs, Clock clock) {
        this(prefs, clock, JITTER_MILLISECONDS, PREFS_KEY_NEXT_SYNC_TIME);
    }

    /* package */ SyncRemoteConfigurationGuard(Prefs prefs, Clock clock, long jitterMilliseconds, String prefsKeyNextSyncTime) {
        this.prefs = prefs;
        this.clock = clock;
        this.jitterMilliseconds = jitterMilliseconds;

        this.prefsKeyNextSyncTime = prefsKeyNextSyncTime;
    }

    /**
     * {@code isAllowedToSync} returns {@code true} if we are allowed to sync
     * based on previous calls to {@link #setNextSyncTimeMilliseconds(long)}.
     *
     * If there have been no calls to {@link #setNextSyncTimeMilliseconds(long)}, then
     * this returns true once a randomly jittered time within {@link #JITTER_MILLISECONDS} of the
     * first call has passed.
     *
     */
    public boolean isAllowedToSync() {
        final long now = clock.currentTimeMilliseconds();
        // -1 marks that nothing is stored, so a stored time of exactly -1 would also read as
        // absent.
        long nextSyncTimeMilliseconds = prefs.getLong(prefsKeyNextSyncTime, -1);

        if (nextSyncTimeMilliseconds == -1) { //first sync -- do the jitter thing.
            final long past = now - jitterMilliseconds;
            final long future = now + jitterMilliseconds;

            // Draws from [past, future): with now = 10,000,000 and 7,200,000 ms jitter, that is
            // from 2,800,000 up to but not including 17,200,000. A jitter of zero or less throws
            // IllegalArgumentException because the bound must exceed the origin.
            nextSyncTimeMilliseconds = ThreadLocalRandom.current().nextLong(past, future);

            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "First sync? now = " + now
                            + ", jitter = " + jitterMilliseconds
                            + ", past = " + past
                            + ", future = " + future
                            + ", nextTimeToTry = " + nextSyncTimeMilliseconds);
            }

            // Persisted so later calls and restarts reuse this time instead of drawing a new one.
            prefs.setLong(prefsKeyNextSyncTime, nextSyncTimeMilliseconds);
        }

        // Strictly after: at exactly the stored time the answer is still false.
        return now > nextSyncTimeMilliseconds;
    }

    /**
     * {@code setNextSyncTimeMilliseconds} sets how long we should wait to sync again
     * @param nextSyncTimeDelayMilliseconds the number of milliseconds until next sync can happen again.
     */
    public void setNextSyncTimeMilliseconds(long nextSyncTimeDelayMilliseconds) {
        final long now = clock.currentTimeMilliseconds();

        // Stored as an absolute time: now = 1,000 with a 7,200,000 ms delay stores 7,201,000.
        long nextSyncTime = now + nextSyncTimeDelayMilliseconds;

        if (Logg.isDebugLoggable()) {
            Date time = new Date(now);
            Date nextTimeToTry = new Date(nextSyncTime);

            Logg.d(TAG, "next sync time=%s, current time=%s", nextTimeToTry, time);
        }
        prefs.setLong(prefsKeyNextSyncTime, nextSyncTime);
    }

    /**
     * {@code getNextSyncTimeMilliseconds()} returns the next sync time as
     * milliseconds since January 1, 1970, or -1 if none is stored.
     */
    public long getNextSyncTimeMilliseconds() {
        return prefs.getLong(prefsKeyNextSyncTime, -1);
    }

}
