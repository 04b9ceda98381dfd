/*
 * Bound service that, on each bind, injects its Messenger field and returns that Messenger's
 * binder, so messages from clients reach the handler the Messenger wraps.
 */
package com.amazon.ceviche.configuration;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.amazon.ceviche.Deps;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

/**
 * A bound service that serves configurations to other bound apps
 */
public class AppConfigurationMessengerService extends Service {
    private static final String TAG = AppConfigurationMessengerService.class.getSimpleName();

    Messenger messenger;

    @Override
    public IBinder onBind(Intent intent) {
        M.count("Service.Started.AppConfiguration");

        // Injection must happen before the return statement reads messenger; it runs on every bind
        // and replaces the field each time.
        Deps.get().inject(this);

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onBind");
        }

        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onUnbind");
        }

        // Returns the base Service result, so onRebind is not requested.
        return super.onUnbind(intent);
    }
}
