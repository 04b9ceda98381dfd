package com.amazon.ceviche.settings;

import android.content.ContentResolver;

import com.amazon.p11.spy.settings.Settings;

/**
 * This class represents a notion of the user_setup_complete setting
 */
public class OobeCompleteSetting {

    private final Settings settings;
    private final ContentResolver contentResolver;

    private static final String OOBE_COMPLETE = "user_setup_complete";

    public OobeCompleteSetting(final ContentResolver contentResolver, final Settings settings) {
        this.contentResolver = contentResolver;
        this.settings = settings;
    }

    /**
     * Returns whether the setup wizard has run on the device
     *
     * @return the OOBE setup flag
     */
    public boolean isOobeSetupComplete() {
        // An absent flag falls back to 0, so a device that never stored it counts as not set up.
        int intValue = settings.getSecureSetting(contentResolver, OOBE_COMPLETE, 0);

        // Only exactly 1 counts as complete; any other value, such as 2 or -1, returns false.
        if (intValue == 1) {
            return true;
        } else {
            return false;
        }
    }
}
