/*
 * Gates Ceviche per device. onStart() draws a random float in [0, 1) once and stores it in Prefs
 * under the key. isEnabled() then compares that stored value with enabledPercentile from
 * Configuration, so onStart() should run first.
 */
package com.amazon.ceviche;

import android.content.Context;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.lifecycle.CevicheLifecycleListener;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.preferences.Prefs;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Enables Ceviche for a percentile of devices, based on a random value cached in prefs.
 */
public class RolloutEnabler implements CevicheLifecycleListener {

    private final Prefs prefs;

    public static final String PREFS_KEY_ENABLED_PERCENTILE = "EnabledPercentile";

    private final String key;

    private static final String TAG = "RolloutEnabler";

    public RolloutEnabler(final Prefs prefs) {
        this(prefs, PREFS_KEY_ENABLED_PERCENTILE);
    }

    /**
     * Lets code in this package choose a different prefs key.
     */
    RolloutEnabler(final Prefs prefs, final String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public boolean isEnabled(final Configuration currentConfig) {
        final float percentileFromSdkConfig = currentConfig.enabledPercentile();
        final float cachedPercentile = prefs.getFloat(key, -1.f);

        // A config value of 0 disables, and a negative one enables every device. Otherwise the
        // stored value must not exceed the config: cached 0.3 is enabled with config 0.5 but not
        // with 0.2. With nothing stored, the -1 default is below any positive config, so the
        // device counts as enabled.
        return (!(percentileFromSdkConfig == 0.f))
                && (percentileFromSdkConfig < 0.f
                    || cachedPercentile <= percentileFromSdkConfig);
    }

    @Override
    public void onStart(final Context context) {
        float cachedPercentile = prefs.getFloat(key, -1.f);

        // Negative means nothing is stored yet. Drawing only then keeps the device on the same
        // value across starts.
        if (cachedPercentile < 0.f) {
            cachedPercentile = ThreadLocalRandom.current().nextFloat();
            prefs.setFloat(key, cachedPercentile);
        }
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Enabled percentile for device: " + cachedPercentile);
        }
    }
}
