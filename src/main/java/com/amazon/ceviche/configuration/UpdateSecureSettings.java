/*
 * Mirrors each updated configuration into the Secure Setting ceviche_config_sync_values as a JSON
 * string. It also offers a static reader, which UpdateMetricsServiceModality uses to fetch the
 * stored seed. The written object starts from the configuration's default app config and is
 * overlaid with every key of the latest JSON except the two service-percentage keys. Keys missing
 * from the latest config therefore keep their default values.
 */
package com.amazon.ceviche.configuration;

import android.content.ContentResolver;
import android.provider.Settings;

import com.amazon.p11.spy.logging.Logg;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the latest configuration, minus denylisted keys, to a Secure Setting.
 */
public class UpdateSecureSettings implements OnConfigurationUpdated {
    static final String CEVICHE_CONFIG_SECURE_SETTING_NAME = "ceviche_config_sync_values";
    private final ContentResolver contentResolver;
    private static final String TAG = UpdateSecureSettings.class.getSimpleName();

    @Inject
    public UpdateSecureSettings(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Called when persisted configuration file is updated.
     *
     * @param configuration latest configuration to be persisted.
     */
    @Override
    public void onConfigurationUpdated(Configuration configuration) {
        // The whole setting is overwritten with the new string on each update; nothing from the
        // earlier stored value is merged in.
        JSONObject latestPersistedValues = getFilteredJson(configuration);
        Settings.Secure.putString(
                contentResolver,
                CEVICHE_CONFIG_SECURE_SETTING_NAME,
                latestPersistedValues.toString());
    }

    /**
     * Returns null when the setting has never been written, and throws JSONException when the
     * stored text is not a JSON object.
     */
    public static JSONObject getSecureSettingCevicheConfig(ContentResolver contentResolver) throws JSONException {
        String secureSettingConfigAsString = Settings.Secure.getString(
                contentResolver,
                CEVICHE_CONFIG_SECURE_SETTING_NAME);

        return secureSettingConfigAsString != null
                ? new JSONObject(secureSettingConfigAsString)
                : null;
    }

    /**
     * Builds a new set on each call; only the two percentage keys are excluded, so the decided
     * flags and the seed pass through.
     */
    private static Set<String> defaultJsonDenylist() {
        Set<String> denylist = new HashSet<>();
        denylist.add(Configuration.KEY_CONFIG_SEND_TO_JAVA_SERVICE_PERCENT);
        denylist.add(Configuration.KEY_CONFIG_SEND_TO_NATIVE_SERVICE_PERCENT);
        return denylist;
    }

    /**
     * If the default config cannot be built, an empty object is used, and the stored JSON then
     * holds only keys from the latest config.
     */
    private JSONObject getBaseJson(Configuration configuration) {
        JSONObject baseJson = new JSONObject();
        try {
            baseJson = configuration.createDefaultAppConfig();
        } catch (JSONException e) {
            Logg.e(TAG, "Failed to create default app config.");
        }
        return baseJson;
    }

    /*
        Starts from the default app config and copies over every key of the
        latest config that is not on the denylist.
     */
    private JSONObject getFilteredJson(Configuration configuration) {
        JSONObject latestConfigJson = configuration.getJson();
        JSONObject filteredJson = getBaseJson(configuration);

        // Any setting that is in the denylist cannot be set in Secure Settings.
        Set<String> denylist = UpdateSecureSettings.defaultJsonDenylist();

        Iterator<String> iterator = latestConfigJson.keys();
        while (iterator.hasNext()) {
            String currentKey = iterator.next();

            if (denylist.contains(currentKey)) continue;

            try {
                // A key present in both objects takes the latest config's value over the default.
                filteredJson.put(currentKey, latestConfigJson.get(currentKey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return filteredJson;
    }
}
