/*
 * Receives the four possible outcomes of a remote configuration sync, logs and counts each under
 * its own metric name, and counts down a shared latch in every case. This lets a thread waiting on
 * the latch resume once any outcome arrives, whatever it is.
 */
package com.amazon.ceviche.configuration;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.Metrics;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;

import java.util.concurrent.CountDownLatch;

/**
 * Callback instance to triggers events based on remote configuration sync result
 */
public class AdsConfigurationSyncCallback implements ConfigurationSyncCallback {
    private static final String TAG = AdsConfigurationSyncCallback.class.getSimpleName();

    private final Metrics metrics;
    private final CountDownLatch latch;

    public AdsConfigurationSyncCallback(Metrics metrics, CountDownLatch latch) {
        this.metrics = metrics;
        this.latch = latch;
    }

    @Override
    public void onConfigurationModified(
            com.amazonaws.mobileconnectors.remoteconfiguration.Configuration configuration) {
        // The guard means the configuration is turned into a JSON string only when debug logging
        // is on.
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Ad Configuration is modified. Configuration timestamp = "
                + configuration.getTimestamp()
                + "Configuration Received", configuration.getAsJsonString());
        }

        metrics.count("AdsConfigurationSyncCallback.OnConfigurationModified");

        // Each of the four callbacks ends with this call; leaving it out of one path would keep a
        // waiter blocked when that outcome occurs.
        latch.countDown();
    }

    @Override
    public void onConfigurationUnmodified(
            com.amazonaws.mobileconnectors.remoteconfiguration.Configuration configuration) {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Ad Configuration is not modified. Configuration timestamp = "
                + configuration.getTimestamp()
                + "Configuration Received", configuration.getAsJsonString());
        }

        metrics.count("AdsConfigurationSyncCallback.OnConfigurationUnmodified");

        latch.countDown();
    }

    @Override
    public void onFailure(Exception e) {
        Logg.e(TAG, "Error syncing ad configuration", e);

        // The exception's simple class name is appended, so an IOException, for example, is
        // counted as AdsConfigurationSyncCallback.OnFailure.IOException.
        metrics.error("AdsConfigurationSyncCallback.OnFailure." + e.getClass().getSimpleName());

        latch.countDown();
    }

    /**
     * The throttle delay is not used; a throttled sync just releases the latch, like the other
     * outcomes.
     */
    @Override
    public void onThrottle(long milliseconds) {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Throttled while syncing ad configuration");
        }

        metrics.count("AdsConfigurationSyncCallback.OnThrottle");

        latch.countDown();
    }
}
