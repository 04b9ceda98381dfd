/*
 * Wraps Android's secure-settings integer lookup behind an instance method.
 */
package com.amazon.p11.spy.settings;

import android.content.ContentResolver;

public class Settings {
    public int getSecureSetting(ContentResolver resolver, String name, int defaultValue) {
        // Yields defaultValue when the setting is absent or not a valid integer.
        return android.provider.Settings.Secure.getInt(resolver, name, defaultValue);
    }
}
