package com.amazon.ceviche.metadata;

import android.os.SystemProperties;

/**
 * A way to read system properties.
 */
public class SysProperties {
    /**
     * Get the value for the given key, or the given default if it is not set.
     */
    public String get(final String key, final String defaultValue) {
        // As a non-final instance method, it lets DeviceMetadata be constructed with a substitute
        // implementation.
        return SystemProperties.get(key, defaultValue);
    }
}
