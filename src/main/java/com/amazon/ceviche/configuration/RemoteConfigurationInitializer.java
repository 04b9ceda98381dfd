package com.amazon.ceviche.configuration;

import android.content.Context;

import com.amazon.p11.spy.logging.Logg;

/**
 * Runs at app start: puts the last synced app and ad configurations back, so they hold more than
 * their defaults until the next sync is allowed, and schedules the periodic sync job.
 */
public class RemoteConfigurationInitializer {

    private static final String TAG = RemoteConfigurationInitializer.class.getSimpleName();

    private final RemoteConfigurationManagerFactory remoteConfigurationManagerFactory;
    private final Configuration configuration;
    private final AdConfiguration adConfiguration;
    private final SyncRemoteConfigurationJobScheduler syncRemoteConfigurationJobScheduler;

    public RemoteConfigurationInitializer(RemoteConfigurationManagerFactory remoteConfigurationManagerFactory,
                                          Configuration configuration,
                                          AdConfiguration adConfiguration,
                                          SyncRemoteConfigurationJobScheduler syncRemoteConfigurationJobScheduler) {
        this.remoteConfigurationManagerFactory = remoteConfigurationManagerFactory;
        this.configuration = configuration;
        this.adConfiguration = adConfiguration;
        this.syncRemoteConfigurationJobScheduler = syncRemoteConfigurationJobScheduler;
    }

    public void init(Context context) {
        Logg.i(TAG, "Loading the last synced remote configuration");
        // updateJson runs the listeners, so the service modality keys exist from here on.
        configuration.updateJson(remoteConfigurationManagerFactory
                .create(context, configuration.getArcusAppConfigId()).openConfiguration().getAsJsonObject());
        adConfiguration.updateJson(remoteConfigurationManagerFactory
                .create(context, adConfiguration.getArcusAppConfigId()).openConfiguration().getAsJsonObject());

        syncRemoteConfigurationJobScheduler.schedule(context);
    }
}
