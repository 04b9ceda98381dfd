/*
 * Injects its SyncRemoteConfiguration in onCreate, which Android runs before any onStartCommand.
 * On each start it requests a sync with the flag set to true and stops itself from the completion
 * callback.
 */
package com.amazon.ceviche.configuration;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amazon.ceviche.Deps;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import javax.inject.Inject;

/**
 * Started by another app with an explicit intent: syncs the remote configuration now, even when
 * the guard would refuse, then stops.
 */
public class ForceSyncRemoteConfigurationService extends Service {

    private static final String TAG = ForceSyncRemoteConfigurationService.class.getSimpleName();

    @Inject
    SyncRemoteConfiguration syncRemoteConfiguration;

    @Override
    public void onCreate() {
        super.onCreate();
        Deps.get().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        M.count("Service.Started.ForceSyncRemoteConfiguration");

        syncRemoteConfiguration.sync(new OnRemoteConfigurationSynced() {
            @Override
            public void onConfigurationSynced() {
                Logg.i(TAG, "Finished force syncing configuration");
                // stopSelf(startId) stops the service only if no later start has arrived, so
                // overlapping requests each finish their own sync first.
                stopSelf(startId);
            }
        }, true);

        // The system does not restart the service if the process dies mid-sync.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
