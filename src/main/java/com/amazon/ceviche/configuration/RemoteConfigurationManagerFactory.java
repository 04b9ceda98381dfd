package com.amazon.ceviche.configuration;

import android.content.Context;

import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

/**
 * Creates the remote configuration client's manager for one configuration id.
 */
public class RemoteConfigurationManagerFactory {

    public RemoteConfigurationManager create(Context context, String configId) {
        return new RemoteConfigurationManager(context, configId);
    }
}
