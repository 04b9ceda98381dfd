/*
 * Persists, in Prefs, the clock readings taken around a time sync, plus flags for whether the time
 * changed, was synced and the store was initialized, and a random runtime id. initialize seeds the
 * pre-sync time once from the build date. TimeSyncedService later overwrites the before and after
 * times and sets the flags. shouldUpdateTimestamps compares the current clock with the stored
 * pre-sync time.
 */
package com.amazon.ceviche.timestamps;

import android.content.Context;

import com.amazon.ceviche.metadata.SysProperties;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.BatchPurgeTransportJobScheduler;
import com.amazon.ceviche.transport.NetworkManager;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.preferences.Prefs;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/*
    Class used to manage and retrieve timestamps just before and after a time sync occurs.
 */
public class TimestampManager {
    private static final String TIME_SET_BEFORE_SYNC = "timeBeforeSync";
    private static final String TIME_SET_AFTER_SYNC = "timeAfterSync";
    private static final String TIME_CHANGED = "timeChanged";
    private static final String RUNTIME_UUID = "runtimeUUID";
    private static final String INITIALIZED = "initialized";
    private static final String TIME_SYNCED = "timeSynced";
    /**
     * Twenty minutes, that is 1,200,000 ms, the threshold used by shouldUpdateTimestamps.
     */
    private static final long ALLOWABLE_TIME_SHIFT_MILLISECONDS = TimeUnit.MILLISECONDS.convert(20, TimeUnit.MINUTES);

    private final Prefs prefs;
    private final Clock clock;
    private final SysProperties sysProperties;
    private final NetworkManager networkManager;
    private final BatchPurgeTransportJobScheduler scheduler;
    private final Context context;

    public TimestampManager(Prefs prefs, Clock clock, SysProperties sysProperties, NetworkManager networkManager, BatchPurgeTransportJobScheduler batchPurgeTransportJobScheduler, Context context) {
        this.prefs = prefs;
        this.clock = clock;
        this.sysProperties = sysProperties;
        this.networkManager = networkManager;
        this.scheduler = batchPurgeTransportJobScheduler;
        this.context = context;
    }

    public void setTimeBeforeSync(Long timeBeforeSync) {
        prefs.setLong(TIME_SET_BEFORE_SYNC, timeBeforeSync);
    }

    public Long getTimeBeforeSync() {
        // -1 marks an unset value. It is reported as an error metric and replaced by the current
        // clock time, which makes shouldUpdateTimestamps return false for that call.
        Long timeBeforeSync = prefs.getLong(TIME_SET_BEFORE_SYNC, -1L);

        if (timeBeforeSync == -1L) {
            M.error("TimeStampManager.TimeBeforeSync");
            timeBeforeSync = getCurrentTime();
        }

        return timeBeforeSync;
    }

    public void setRuntimeUuid() {
        // Each call overwrites the stored id with a new random UUID.
        prefs.setString(RUNTIME_UUID, UUID.randomUUID().toString());
    }

    public String getRuntimeUuid() {
        return prefs.getString(RUNTIME_UUID, "NOT_SET");
    }

    public long getCurrentTime() {
        return clock.currentTimeMilliseconds();
    }

    public void setTimeChangedFlag() {
        prefs.setBoolean(TIME_CHANGED, true);
    }

    public void clearTimeChangedFlag() {
        prefs.setBoolean(TIME_CHANGED, false);
    }

    public boolean getTimeChangedFlag() {
        return prefs.getBoolean(TIME_CHANGED, false);
    }

    public void setTimeAfterSync(long timeAfterSync) {
        prefs.setLong(TIME_SET_AFTER_SYNC, timeAfterSync);
    }

    public long getTimeAfterSync() {
        // Unlike getTimeBeforeSync, an unset value silently falls back to the current clock time
        // with no metric.
        return prefs.getLong(TIME_SET_AFTER_SYNC, clock.currentTimeMilliseconds());
    }

    public void initialize() {
        // Runs only while the initialized flag is false, so the seeding below happens once per
        // preference store.
        if (!prefs.getBoolean(INITIALIZED, false)) {
            // Long.parseLong throws NumberFormatException if the property is not a plain integer.
            // The default of 0 selects the current-time branch.
            long buildDateUtcSeconds = Long.parseLong(sysProperties.get("ro.build.date.utc", "0"));
            long currentTime = getCurrentTime();

            // The build date is in seconds; fall back to the current time when it is not set.
            if (buildDateUtcSeconds == 0) {
                setTimeBeforeSync(currentTime);
            } else {
                // For example, a build date of 1,000,000 seconds is stored as 1,000,000,000 ms.
                long timeBeforeSync = buildDateUtcSeconds * 1000L;
                setTimeBeforeSync(timeBeforeSync);
            }

            // The changed flag is set in both branches, before the initialized flag is written.
            setTimeChangedFlag();
            prefs.setBoolean(INITIALIZED, true);
            // When connected, schedule the purge job and treat the time as synced.
            if (networkManager.isConnected()) {
                scheduler.schedule(context);
                setTimeSynced();
            }
        }
    }

    public void setTimeSynced() {
        prefs.setBoolean(TIME_SYNCED, true);
    }

    public boolean isTimeSynced() {
        return prefs.getBoolean(TIME_SYNCED, false);
    }

    public boolean shouldUpdateTimestamps() {
        // For example, before = 1,000,000 and now = 2,300,000 gives 1,300,000 > 1,200,000, so the
        // result is true. A difference of exactly 1,200,000 gives false because the comparison is
        // strict.
        return getCurrentTime() - getTimeBeforeSync() > ALLOWABLE_TIME_SHIFT_MILLISECONDS;
    }
}
