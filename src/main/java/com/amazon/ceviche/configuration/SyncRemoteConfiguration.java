/*
 * Fetches two remote configurations, the main one and the ad one, writes their JSON into
 * Configuration and AdConfiguration, and then stores when the next fetch may happen. A caller goes
 * through sync, which consults SyncRemoteConfigurationGuard unless forced, then runs
 * syncConfiguration on the executor and invokes the caller's completion callback afterwards.
 * syncConfiguration starts both manager syncs and waits on a two-count latch. This class's
 * callback methods count it down for the main manager, and an AdsConfigurationSyncCallback counts
 * it down for the ad manager. It then reads what each manager holds and derives the next delay
 * from the freshly updated Configuration plus random jitter, raised to a two-hour floor.
 */
package com.amazon.ceviche.configuration;

import android.content.Context;

import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.NetworkManager;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.metrics.Metrics;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SyncRemoteConfiguration implements ConfigurationSyncCallback {

    private static final String TAG = SyncRemoteConfiguration.class.getSimpleName();

    /**
     * Upper bound on waiting for both manager callbacks, 15000 ms; once it expires the sync
     * carries on and applies whatever each manager returns.
     */
    private static final long LATCH_TIMEOUT_MILLISECONDS = TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS);
    /**
     * Floor on the delay handed to the guard, 7,200,000 ms, so a remote period under two hours
     * cannot make syncs more frequent.
     */
    private static final long MINIMUM_SYNC_PERIOD_MILLISECONDS = TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS);

    private final Context context;
    private final ExecutorService executorService;
    private final SyncRemoteConfigurationGuard guard;
    private final RemoteConfigurationManagerFactory remoteConfigurationManagerFactory;
    private final NetworkManager networkManager;
    private final Configuration configuration;
    private final AdConfiguration adConfiguration;
    private final Metrics metrics;
    private final Clock clock;

    /**
     * Replaced with a fresh latch on each syncConfiguration run; it is assigned before either
     * manager sync starts, so the callback methods below count down the latch of the current run.
     */
    private CountDownLatch latch;

    public SyncRemoteConfiguration(Context context,
                                   ExecutorService executorService,
                                   SyncRemoteConfigurationGuard guard,
                                   RemoteConfigurationManagerFactory remoteConfigurationManagerFactory,
                                   NetworkManager networkManager,
                                   Configuration configuration,
                                   AdConfiguration adConfiguration,
                                   Metrics metrics,
                                   Clock clock) {
        this.context = context;
        this.executorService = executorService;
        this.guard = guard;

        this.remoteConfigurationManagerFactory = remoteConfigurationManagerFactory;
        this.networkManager = networkManager;
        this.configuration = configuration;
        this.adConfiguration = adConfiguration;
        this.metrics = metrics;
        this.clock = clock;
    }

    public void sync(final OnRemoteConfigurationSynced onRemoteConfigurationSynced, boolean force) {
        // isAllowedToSync is evaluated even when force is true, so on the very first call the
        // guard still picks and persists its random first sync time.
        if (!guard.isAllowedToSync() && !force) {
            if (Logg.isDebugLoggable()) {
                Date time = new Date();
                Date nextTimeToTry = new Date(guard.getNextSyncTimeMilliseconds());

                Logg.d(TAG, "Not allowed to sync remote configuration. next sync time=%s, current time=%s", nextTimeToTry, time);
            }

            // Skipped syncs still report completion, synchronously on the caller's thread, so a
            // waiting caller is released either way.
            onRemoteConfigurationSynced.onConfigurationSynced();
            return;
        }

        // The fetch and its blocking wait run on the executor, so sync returns to its caller
        // without waiting.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    syncConfiguration();
                } catch (Exception e) {
                    Logg.e(TAG, "Error syncing configuration", e);
                    M.error("SyncRemoteConfiguration.sync." + e.getClass().getSimpleName());
                } finally {
                    // Runs whether syncConfiguration completes, returns early for lack of network,
                    // or throws, so each submitted sync reports completion once.
                    onRemoteConfigurationSynced.onConfigurationSynced();
                }
            }
        });
    }

    void syncConfiguration() {
        // Without a connection nothing is fetched and the stored next sync time is left as it was,
        // so the guard keeps allowing a sync on later attempts.
        if (!networkManager.isConnected()) {
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "No network connection -- not performing sync.");
            }

            metrics.count("SyncRemoteConfiguration.NoNetworkConnection");

            return;
        }

        long nextSyncTime = guard.getNextSyncTimeMilliseconds();
        long now = clock.now().getTime();

        // Measures how far past the stored due time this run started; for example, due at 10:00
        // and run at 10:30 gives 1,800,000 ms, recorded in nanoseconds. A forced run before the
        // due time gives zero or less and is not recorded.
        long timeBetweenSyncsMilliseconds = now - nextSyncTime;
        if (timeBetweenSyncsMilliseconds > 0) {
            metrics.time("SyncRemoteConfiguration.BetweenSyncs", TimeUnit.NANOSECONDS.convert(
                timeBetweenSyncsMilliseconds, TimeUnit.MILLISECONDS));
        }

        metrics.count("SyncRemoteConfiguration.Started");

        RemoteConfigurationManager remoteConfigurationManager = remoteConfigurationManagerFactory.create(context, configuration.getArcusAppConfigId());
        RemoteConfigurationManager adsRemoteConfigurationManager = remoteConfigurationManagerFactory.create(context, adConfiguration.getArcusAppConfigId());

        // Two counts, one for each manager's sync outcome; the ad callback receives this same
        // latch object.
        latch = new CountDownLatch(2);
        long start = System.nanoTime();
        remoteConfigurationManager.sync(this);
        adsRemoteConfigurationManager.sync(new AdsConfigurationSyncCallback(metrics, latch));
        try {
            // The boolean result is ignored, so on timeout or interruption both configurations are
            // still opened and applied.
            latch.await(LATCH_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logg.e(TAG, "Interrupted while waiting for configuration sync.");

            M.error("SyncRemoteConfiguration.syncConfiguration.InterruptedException");
        }
        metrics.time("SyncRemoteConfiguration.ArcusManagerSync", System.nanoTime() - start);

        // Opened after the wait whichever callback fired, so a failed or throttled sync still
        // applies what the manager returns here.
        com.amazonaws.mobileconnectors.remoteconfiguration.Configuration arcusConfig = remoteConfigurationManager.openConfiguration();
        JSONObject json = arcusConfig.getAsJsonObject();
        configuration.updateJson(json);

        com.amazonaws.mobileconnectors.remoteconfiguration.Configuration adsConfig = adsRemoteConfigurationManager.openConfiguration();
        JSONObject adJson = adsConfig.getAsJsonObject();
        adConfiguration.updateJson(adJson);

        // Read after updateJson, so the period and jitter come from the configuration just
        // received.
        long nextSyncPeriod = configuration.syncPeriodMilliseconds();
        long jitter = configuration.syncPeriodJitterMilliseconds();
        // nextLong(bound) throws IllegalArgumentException unless its bound is positive, so a
        // jitter of zero or less adds nothing.
        long jitterToUse = jitter > 0 ? ThreadLocalRandom.current().nextLong(jitter) : 0;

        // Example: a period of 21,600,000 (6 h) with a jitter of 3,600,000 gives a value in
        // [21,600,000, 25,200,000).
        long nextSyncPeriodMilliseconds = nextSyncPeriod + jitterToUse;

        // Example: a period of 1,800,000 with no jitter falls below the floor, so 7,200,000 is
        // used instead.
        if (nextSyncPeriodMilliseconds < MINIMUM_SYNC_PERIOD_MILLISECONDS) {
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Sync period too frequent -- "
                    + nextSyncPeriodMilliseconds + ". Setting to " + MINIMUM_SYNC_PERIOD_MILLISECONDS);
            }

            nextSyncPeriodMilliseconds = MINIMUM_SYNC_PERIOD_MILLISECONDS;
        }

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Setting next sync period to " + nextSyncPeriodMilliseconds);
        }
        // The guard takes a delay rather than a timestamp and persists now plus this delay as the
        // next allowed sync time.
        guard.setNextSyncTimeMilliseconds(nextSyncPeriodMilliseconds);

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Received: %s", json);
            Logg.d(TAG, "Received ad config: %s" , adJson);
        }
    }

    /**
     * Each of these four callback methods counts down the current latch once, whatever the
     * outcome, which is how the main manager's sync releases the wait in syncConfiguration.
     */
    @Override
    public void onConfigurationModified(com.amazonaws.mobileconnectors.remoteconfiguration.Configuration configuration) {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Configuration is modified. "
                + "Configuration timestamp = " + configuration.getTimestamp()
                + ", current time = " + new Date());
        }

        metrics.count("SyncRemoteConfiguration.OnConfigurationModified");

        latch.countDown();
    }

    @Override
    public void onConfigurationUnmodified(com.amazonaws.mobileconnectors.remoteconfiguration.Configuration configuration) {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Configuration is not modified. "
                + "Configuration timestamp = " + configuration.getTimestamp()
                + ", current time = " + new Date());
        }

        metrics.count("SyncRemoteConfiguration.OnConfigurationUnmodified");

        latch.countDown();
    }

    @Override
    public void onFailure(Exception e) {
        Logg.e(TAG, "Error syncing configuration", e);
        metrics.error("SyncRemoteConfiguration.OnFailure." + e.getClass().getSimpleName());

        latch.countDown();
    }

    @Override
    public void onThrottle(long milliseconds) {
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Throttled while syncing configuration");
        }

        metrics.count("SyncRemoteConfiguration.OnThrottle");

        latch.countDown();
    }
}
