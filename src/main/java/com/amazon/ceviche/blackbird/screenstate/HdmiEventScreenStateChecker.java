/*
 * Reports whether the screen is on by listening for HDMI audio-plug broadcasts, kept behind a
 * singleton obtained through getInstance. getScreenState checks the ad configuration on each call.
 * When HDMI is enabled it lazily registers a receiver and maps the last seen plug state to
 * SCREEN_ON or SCREEN_OFF. When disabled it unregisters the receiver and returns null. The
 * receiver callback and getScreenState share the currentState field.
 */
package com.amazon.ceviche.blackbird.screenstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.p11.spy.logging.Logg;

public class HdmiEventScreenStateChecker {
    private static final String TAG = HdmiEventScreenStateChecker.class.getSimpleName();
    static final String SCREEN_ON = "SCREEN_ON";
    static final String SCREEN_OFF = "SCREEN_OFF";
    static final String ACTION_HDMI_AUDIO_PLUG = "android.media.action.HDMI_AUDIO_PLUG";
    static final String EXTRA_AUDIO_PLUG_STATE = "android.media.extra.AUDIO_PLUG_STATE";

    /**
     * Any plug-state value other than 1, including 0, reads as SCREEN_OFF.
     */
    final static int HDMI_AUDIO_PLUG_STATE_IS_PLUGGED = 1;


    /**
     * Starts as plugged, so SCREEN_ON is reported until the first broadcast arrives.
     */
    private int currentState = HDMI_AUDIO_PLUG_STATE_IS_PLUGGED;
    BroadcastReceiver broadcastReceiver;
    /**
     * Set once by getInstance; getScreenState starts and stops listening through this shared
     * object.
     */
    static HdmiEventScreenStateChecker instance;

    private final Context context;
    private final AdConfiguration adConfiguration;

    HdmiEventScreenStateChecker(Context context, AdConfiguration adConfiguration) {
        this.context = context;
        this.adConfiguration = adConfiguration;
    }

    public static synchronized HdmiEventScreenStateChecker getInstance(Context context, AdConfiguration adConfiguration) {
        if (instance == null) {
            instance = new HdmiEventScreenStateChecker(context, adConfiguration);
        }

        return instance;
    }

    private void startListeningToHdmiEvent() {
        // Guard makes repeated enabled calls register only one receiver.
        if (broadcastReceiver != null) {
            return;
        }


        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast lacking the extra defaults to plugged and so reads as screen on.
                currentState = intent.getIntExtra(EXTRA_AUDIO_PLUG_STATE, HDMI_AUDIO_PLUG_STATE_IS_PLUGGED);

                if (Logg.isDebugLoggable()) {
                    Logg.d(TAG, "onReceive - state is %s", currentState == HDMI_AUDIO_PLUG_STATE_IS_PLUGGED ? SCREEN_ON : SCREEN_OFF);
                }
            }
        };

        IntentFilter filter = new IntentFilter(ACTION_HDMI_AUDIO_PLUG);
        context.registerReceiver(broadcastReceiver, filter);

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "HDMI receiver registered");
        }
    }

    private void destroyListener() {
        if (broadcastReceiver == null) {
            return;
        }

        context.unregisterReceiver(broadcastReceiver);
        // Clearing the field lets a later enabled call register a new receiver.
        broadcastReceiver = null;
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "HDMI receiver destroyed");
        }
    }

    /**
     * Returns null, not SCREEN_OFF, when HDMI checking is disabled, so callers must handle three
     * outcomes.
     */
    public String getScreenState() {
        if (adConfiguration.isHdmiEnabled()) {
            instance.startListeningToHdmiEvent();
            return isScreenOn() ? SCREEN_ON : SCREEN_OFF;

        } else {
            instance.destroyListener();
            return null;
        }
    }


    private boolean isScreenOn() {
        return currentState == HDMI_AUDIO_PLUG_STATE_IS_PLUGGED;
    }

}
