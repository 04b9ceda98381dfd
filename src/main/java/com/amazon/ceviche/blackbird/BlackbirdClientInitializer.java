package com.amazon.ceviche.blackbird;

import android.content.Context;
import android.content.IntentFilter;

import com.amazon.ceviche.lifecycle.CevicheLifecycleListener;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import javax.inject.Inject;

/**
 * Lifecycle listener that, on start, sets up the config change broadcast listener.
 */
public class BlackbirdClientInitializer implements CevicheLifecycleListener {
    private final static String TAG = BlackbirdClientInitializer.class.getSimpleName();

    private final BlackbirdClientConfigBroadcastReceiver blackbirdClientConfigBroadcastReceiver;

    @Override
    public void onStart(Context context) {
        M.count("BlackBirdClientInitializer.Listener.Started");
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onStart");
        }
        registerReceiver(context);
    }

    @Inject
    public BlackbirdClientInitializer(BlackbirdClientConfigBroadcastReceiver blackbirdClientConfigBroadcastReceiver) {
        this.blackbirdClientConfigBroadcastReceiver = blackbirdClientConfigBroadcastReceiver;
    }

    /**
     * Register a broadcast listener for processing device attribute events from blackbird
     *
     * @param context context to register the receiver with
     */
    private void registerReceiver(Context context) {
        context.registerReceiver(blackbirdClientConfigBroadcastReceiver, new IntentFilter(INTENT_ACTION));
        Logg.i(TAG, "BlackbirdClientConfigBroadcastReceiver is registered");
    }


    private static final String INTENT_ACTION = "com.amazon.kso.CONFIG_SYNC_ACTION";

}
