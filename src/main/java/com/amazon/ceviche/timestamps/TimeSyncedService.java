/*
 * Handles the time-sync work queued from the broadcast path. It records the old and new clock
 * values in TimestampManager and marks the time as changed and synced. It then notifies every
 * registered OnTimeSyncedListener through OnTimeSyncedManager.
 */
package com.amazon.ceviche.timestamps;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.FailFast;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

public class TimeSyncedService extends JobIntentService {

    private static final String TAG = TimeSyncedService.class.getSimpleName();
    private static final String ACTION_TIME_SYNC = "com.amazon.fireos.service.timeservice.clock.TIME_SYNC";
    private static final String EXTRA_OLD_TIME = "com.amazon.fireos.service.timeservice.clock.OLD_TIME_MILLIS";
    private static final String EXTRA_NEW_TIME = "com.amazon.fireos.service.timeservice.clock.NEW_TIME_MILLIS";

    //used to remember the old time before time gets shifted
    TimestampManager timestampManager;
    OnTimeSyncedManager onTimeSyncedManager;

    @Override
    protected void onHandleWork(Intent intent) {
        if (!ACTION_TIME_SYNC.equals(intent.getAction())) {
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Ignoring action: " + intent.getAction());
            }
            return;
        }

        M.count("Service.Started.TimeSynced");

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Received TIME_SET intent");
        }

        // onHandleWork runs on a JobIntentService background thread. FailFast.notMainThread is
        // called before injection and before any preference writes.
        FailFast.notMainThread();
        Deps.get().inject(this);

        long oldTime = intent.getLongExtra(EXTRA_OLD_TIME, 0);
        long newTime = intent.getLongExtra(EXTRA_NEW_TIME, 0);
        // The state is stored before the listeners run, so they see the new flags and times. A
        // missing extra is stored as 0.
        timestampManager.setTimeChangedFlag();
        timestampManager.setTimeBeforeSync(oldTime);
        timestampManager.setTimeAfterSync(newTime);
        timestampManager.setTimeSynced();

        onTimeSyncedManager.timeSynced(getApplicationContext());

        // This metric is counted only after every listener call has returned or been caught.
        M.count("TimeChangeReceiver.TimeSet");
    }
}
