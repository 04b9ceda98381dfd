/*
 * Supplies configuration-related objects through static provider methods. The listener list built
 * here is passed into the Configuration constructor, and the Messenger built here wraps the
 * message handler that the bound configuration service exposes.
 */
package com.amazon.ceviche.configuration;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Messenger;

import com.amazon.ceviche.RolloutEnabler;
import com.amazon.ceviche.metrics.UpdateMetricsLists;
import com.amazon.p11.spy.preferences.Prefs;
import com.amazon.p11.spy.nuts.and.bolts.BackgroundThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ConfigurationModule {

    /**
     * Each call creates a new executor with its own named background thread.
     */
    static ExecutorService provideExecutorForSyncRemoteConfiguration() {
        return Executors.newSingleThreadExecutor(
                new BackgroundThreadFactory("CevicheSyncRemoteConfiguration"));
    }

    static List<OnConfigurationUpdated> provideOnConfigurationUpdatedListeners(
            UpdateMetricsLists updateMetricsLists,
            UpdateMetricsServiceModality updateMetricsServiceModality,
            UpdateSecureSettings updateSecureSettings) {
        // Listeners are added in a fixed order: metrics lists, then service modality, then secure
        // settings. Each call returns a new mutable list.
        List<OnConfigurationUpdated> onConfigurationUpdatedListeners =
                new ArrayList<OnConfigurationUpdated>();

        onConfigurationUpdatedListeners.add(updateMetricsLists);
        onConfigurationUpdatedListeners.add(updateMetricsServiceModality);
        onConfigurationUpdatedListeners.add(updateSecureSettings);

        return onConfigurationUpdatedListeners;
    }

    static JobScheduler provideJobScheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    static Messenger provideMessenger(AppConfigurationMessageHandler handler) {
        // Messages sent to this Messenger are delivered to the handler's handleMessage.
        return new Messenger(handler);
    }

    /**
     * The one Configuration of the graph, told of each update through the listeners above.
     */
    static Configuration provideConfiguration(List<OnConfigurationUpdated> listeners,
                                              KnobConfiguration knobs,
                                              RolloutEnabler rolloutEnabler,
                                              Context context,
                                              Prefs prefs) {
        return new Configuration(listeners, knobs, rolloutEnabler, context, prefs);
    }
}
