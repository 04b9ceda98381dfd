/*
 * Thin wrapper over an Android SharedPreferences that reads typed values with caller-supplied
 * defaults, returned when a key is absent, and writes or removes single keys. Each write opens its
 * own editor, so writes are never batched across calls.
 */
package com.amazon.p11.spy.preferences;

import android.content.SharedPreferences;

public class Prefs {

    private final SharedPreferences preferences;

    public Prefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value but a disk write failure is not reported.
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultVal) {
        return preferences.getLong(key, defaultVal);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void setFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defaultVal) {
        return preferences.getFloat(key, defaultVal);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
