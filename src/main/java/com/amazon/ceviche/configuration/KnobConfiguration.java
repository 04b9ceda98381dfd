package com.amazon.ceviche.configuration;

import com.amazon.cloud9.android.knobs.Knobs;

/**
 * Device knobs: local values that take precedence over the remote configuration.
 */
public class KnobConfiguration {

    /**
     * @return the knob's value, or null when it is unset or empty
     */
    public String get(String key) {
        return Knobs.get(key);
    }
}
