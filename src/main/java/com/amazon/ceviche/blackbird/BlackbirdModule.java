/*
 * Supplies three dependencies for the blackbird package: a preferences wrapper, the reply
 * Messenger and the HDMI screen-state checker.
 */
package com.amazon.ceviche.blackbird;

import android.content.Context;
import android.os.Messenger;

import com.amazon.ceviche.blackbird.screenstate.HdmiEventScreenStateChecker;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.p11.spy.preferences.Prefs;

public class BlackbirdModule {
    Prefs providePrefs(Context context) {
        // All Prefs instances read and write the same private shared-preferences file, named
        // device_attributes.
        return new Prefs(context.getSharedPreferences("com.amazon.ceviche.blackbird.device_attributes", Context.MODE_PRIVATE));
    }

    /**
     * Static, so the generated factory calls it without a module instance; replies sent to this
     * Messenger are handled by the injected handler.
     */
    static Messenger provideMessenger(BlackbirdMessageHandler handler) {
        return new Messenger(handler);
    }

    HdmiEventScreenStateChecker provideHdmiEventScreenStateChecker(Context context, AdConfiguration adConfiguration) {
        // Returns the process-wide singleton, so a context or configuration passed on a later call
        // is ignored.
        return HdmiEventScreenStateChecker.getInstance(context, adConfiguration);
    }
}
