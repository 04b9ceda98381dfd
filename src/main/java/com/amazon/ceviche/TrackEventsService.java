package com.amazon.ceviche;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.nuts.and.bolts.Pre;

import javax.inject.Inject;

/**
 * Service to track an event via intent.
 *
 * It accepts following parameters:
 * - app_name: the name of the application.
 * - event_name: the name of the event to track.
 * - custom properties that are specific to the particular event being tracked.
 */

public class TrackEventsService extends IntentService {
    private static final String TAG = TrackEventsService.class.getSimpleName();
    /*
     * Category set on the foreground notification.
     */
    private static final String SUPPRESS_NOTIFICATIONS = "suppress_notification";

    /*
     * Intent extra keys of the basic contract parameters.
     */
    private static final String APP_NAME_KEY = "app_name";
    private static final String EVENT_NAME_KEY = "event_name";

    @Inject CevicheInternal cevicheInternal;
    @Inject Configuration configuration;
    @Inject NativeIntentEventsTracker nativeIntentEventsTracker;

    public TrackEventsService() {
        super("TrackEventsService");
    }

    /**
     * IntentService handles intents one at a time on its worker thread, so this method never runs
     * concurrently with itself.
     */
    @Override
    public void onHandleIntent(final Intent intent) {
        Deps deps = Deps.initialize(getApplicationContext());
        deps.inject(this);
        final Bundle bundle = intent.getExtras();

        Props props = new Props(new KeyValidator());

        //First, extract the basic contract parameters.
        final String eventName = (String) bundle.get(EVENT_NAME_KEY);
        final String appName = (String) bundle.get(APP_NAME_KEY);

        //Remove the basic contract parameters from the bundle, so they won't be a part of props.
        bundle.remove(EVENT_NAME_KEY);
        bundle.remove(APP_NAME_KEY);

        // Only String, Integer, Boolean and Long values become props. Anything else, such as a
        // Double or a nested Bundle, is logged and dropped. Each key is also checked by
        // KeyValidator.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            Logg.d(TAG, "Bundle key: " + key + " bundle value: " + value);

            if (value instanceof String) {
                props.put(key, (String) value);
            } else if (value instanceof Integer) {
                props.put(key, ((Integer) value).intValue());
            } else if (value instanceof Boolean) {
                props.put(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Long) {
                props.put(key, ((Long) value).longValue());
            } else {
                Logg.e(TAG, "Unknown value type for key: " + key + " and value: " + value +
                    ". Omitting this key/value.");
            }

        }

        // The two flags are independent, so an event may go to both trackers, to one, or to
        // neither.
        boolean sendToJavaService = configuration.shouldSendToJavaService();
        boolean sendToNativeService = configuration.shouldSendToNativeService();

        Logg.d(TAG, "Tracking an intent event; sending to Java[" +
            sendToJavaService + "] Native[" + sendToNativeService +"].");

        if (sendToJavaService) {
            cevicheInternal.track(eventName, appName, props);
        }
        if (sendToNativeService) {
            nativeIntentEventsTracker.sendEvent(eventName, appName, props);
        }

        // Leaves the foreground state entered in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and later the service enters the foreground before handling any intent.
        // Creating a channel with an existing id again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Runs this service in the foreground with a minimal notification.
            NotificationChannel channel = new NotificationChannel("CevicheService", "CevicheChannel",
                NotificationManager.IMPORTANCE_NONE);
            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(channel);
            NotificationCompat.Builder nb = new NotificationCompat.Builder(this, channel.getId());
            nb.setSmallIcon(android.R.drawable.star_on);
            nb.setPriority(NotificationCompat.PRIORITY_MIN);
            nb.setCategory(SUPPRESS_NOTIFICATIONS);
            Notification n = nb.build();
            // The id is the current time in milliseconds modulo 1000, plus 1 because an id must not
            // be 0, so it falls in 1..1000. For example, 1700000000123 gives 124.
            startForeground((int) (System.currentTimeMillis() % 1000) + 1, n);
        }
    }

    /**
     * Rejects null keys and keys starting with '_'. For example, "_source" fails and "screen"
     * passes.
     */
    static class KeyValidator extends Props.KeyValidator {
        @Override
        public void validate(String key) {
            Pre.isTrue(key != null && !key.startsWith("_"), "key cannot be null or start with '_'");
        }
    }
}
