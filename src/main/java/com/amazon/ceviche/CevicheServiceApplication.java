/*
 * On process start, onCreate sets up logging, fills the package-private fields through Deps
 * injection and initializes metrics from the injected configuration, metadata and prefs. It then
 * initializes profiles when the device supports them, starts the App and records how long all of
 * that took. The other lifecycle callbacks only log and count metrics, and the WorkManager
 * configuration comes from the injected worker factory helper. The injected fields stay null until
 * the injection step in onCreate has run.
 */
package com.amazon.ceviche;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;

import androidx.work.Configuration;

import com.amazon.ceviche.commonwork.CevicheWorkerFactoryHelper;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metrics.MetricsInitializer;
import com.amazon.ceviche.profile.ProfileInitializer;
import com.amazon.ceviche.timestamps.TimeChangedReceiver;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.Metrics;
import com.amazon.p11.spy.preferences.Prefs;

/**
 * Application entry point of the service. Injects its dependencies in onCreate and starts
 * the {@link App}.
 */
public class CevicheServiceApplication extends Application implements Configuration.Provider {
    private static final String TAG = CevicheServiceApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        long startTime = System.nanoTime();
        super.onCreate();
        LoggInitializer.initialize();
        // Populates the fields declared below. Every later line in onCreate that reads metadata,
        // configuration, prefs, profileInitializer, app or metrics depends on this call having run
        // first.
        Deps.initialize(this).inject(this);
        // Initialization that has to run after injection.
        MetricsInitializer.initialize(this, configuration, metadata, prefs);
        // Profile initialization runs only when the device reports the profile service system
        // feature.
        boolean hasProfileService = this.getApplicationContext().getPackageManager()
                .hasSystemFeature(PROFILE_SERVICE_FEATURE);
        if (hasProfileService) {
            profileInitializer.init();
        }
        Logg.i(TAG, "onCreate: Initialized Ceviche Service (%s)", metadata.getVersion());
        this.app.start(this);
        long duration = System.nanoTime() - startTime;
        if (Logg.isDebugLoggable()) {
            // Example: 25,000,000 ns gives 25.0 ms and 0.025 seconds.
            double millis = duration / 1000000.0;
            Logg.d(TAG, "onCreate: took " + duration + " ns / " + millis + " ms / " + millis / 1000.0 + " seconds");
        }
        // The recorded duration ends here, so the receiver registration below is not included in
        // it.
        metrics.time("App.OnCreate", duration);
        // On API 26 and above, a TimeChangedReceiver is registered at runtime for the time sync
        // broadcast action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(new TimeChangedReceiver(), new IntentFilter("com.amazon.fireos.service.timeservice.clock.TIME_SYNC"));
            Logg.d(TAG, "Registered TimeChangeReceiver");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logg.d(TAG, "onTerminate");
        metrics.count("App.OnTerminate");
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logg.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logg.d(TAG, "onLowMemory");
        metrics.count("App.OnLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logg.d(TAG, "onTrimMemory");
        metrics.count("App.OnTrimMemory");
    }

    private static final String PROFILE_SERVICE_FEATURE =
            "com.fireos.sdk.amazon_profile_service";

    /**
     * These fields are package-private so the members injector in this package can assign them
     * directly.
     */
    CevicheWorkerFactoryHelper workerFactory;

    Metrics metrics;

    CevicheServiceMetadata metadata;

    ProfileInitializer profileInitializer;

    App app;

    com.amazon.ceviche.configuration.Configuration configuration;

    Prefs prefs;

    /**
     * Reads workerFactory, which is set only by the injection in onCreate.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return workerFactory.getWorkManagerConfiguration();
    }
}
