/*
 * Maps PowerManager's interactive flag to a SCREEN_ON or SCREEN_OFF string, via a static method on
 * a class that cannot be instantiated.
 */
package com.amazon.ceviche.blackbird.screenstate;

import android.content.Context;
import android.os.PowerManager;

public class PowerManagerScreenStateChecker {
    static final String SCREEN_ON = "SCREEN_ON";
    static final String SCREEN_OFF = "SCREEN_OFF";

    private PowerManagerScreenStateChecker(){}

    public static String getScreenState(Context context) {
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Interactive is true while the device is awake for user interaction, which is what this
        // treats as screen on.
        return powerManager.isInteractive() ? SCREEN_ON : SCREEN_OFF;
    }
}
