package com.amazon.ceviche.configuration;

/**
 * Told by {@link Configuration} each time its remote JSON is replaced.
 */
public interface OnConfigurationUpdated {
    void onConfigurationUpdated(Configuration configuration);
}
