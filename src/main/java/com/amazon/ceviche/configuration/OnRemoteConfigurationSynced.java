package com.amazon.ceviche.configuration;

/**
 * Told once a {@link SyncRemoteConfiguration#sync} call has finished, whether it synced or not.
 */
public interface OnRemoteConfigurationSynced {
    void onConfigurationSynced();
}
