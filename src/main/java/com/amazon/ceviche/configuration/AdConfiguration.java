/*
 * Holds ad pipeline settings as a JSON object merged from remote updates, and answers each typed
 * getter by checking a local knob first and then that JSON. updateJson copies the supplied keys
 * into the existing object, so values not named in an update stay as they were. Each getter passes
 * the same key for the knob and the JSON lookup to one of three checkKnobAndRemote overloads,
 * chosen by the type of its default. A knob that converts to a non-null value therefore overrides
 * whatever remote configuration delivered.
 */
package com.amazon.ceviche.configuration;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.nuts.and.bolts.Objects;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to store ad pipeline configuration parameters received from remote configuration.
 * All parameters are required to have a default value.
 */
public class AdConfiguration {
    private static final String TAG = AdConfiguration.class.getSimpleName();

    private static final String AD_ARCUS_APP_CONFIG_ID = "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<APP_CONFIG_ID>";

    // period between ad event batches, in milliseconds
    static final String KEY_CONFIG_BATCH_EVENTS_PERIOD_MS = "cev_batch_ad_events_period_ms";
    private static final int VALUE_CONFIG_BATCH_EVENTS_PERIOD_MS = 2500;

    /**
     * Each KEY constant names both the knob and the remote JSON entry; the keys are
     * package-visible while the matching defaults stay private.
     */
    static final String KEY_ENABLE_DEBUG_LOGS = "enableDebugLogs";
    private static final boolean VALUE_ENABLE_DEBUG_LOGS = false;

    static final String KEY_TEST_DEVICE = "isTestDevice";
    private static final boolean VALUE_TEST_DEVICE = false;

    static final String KEY_LOG_EVENTS_TO_FILE = "logEventsToFile";
    private static final boolean VALUE_LOG_EVENTS_TO_FILE = false;

    static final String KEY_CONFIG_MAX_EVENTS_PER_BATCH = "maxEventsPerAdsBatch";
    private static final int VALUE_CONFIG_MAX_EVENTS_PER_BATCH = 20;

    static final String KEY_CONFIG_TRACE_EVENTS = "traceAdEvents";
    private static final boolean VALUE_CONFIG_TRACE_EVENTS = false;

    static final String KEY_VISIBILITY_BATCH_DURATION = "visibilityBatchDuration";
    static final double VALUE_VISIBILITY_BATCH_DURATION_SECONDS = 2500;

    static final String KEY_VISIBILITY_BATCH_MOVING_WINDOW_DURATION = "visibilityBatchMovingWindow";
    static final double VALUE_VISIBILITY_BATCH_MOVING_WINDOW_DURATION_SECONDS = 1250;

    static final String KEY_IS_ROUTE_3P_ENABLED = "isRoute3pEnabled";
    private static final boolean VALUE_IS_ROUTE_3P_ENABLED = false;

    static final String KEY_IS_HDMI_ENABLED = "isHdmiEnabled";
    private static final boolean VALUE_IS_HDMI_ENABLED = false;

    /**
     * Starts empty when the one-argument constructor is used, so until an update arrives every
     * getter without a knob returns its default.
     */
    private volatile JSONObject json;

    private final KnobConfiguration knobs;

    public AdConfiguration(KnobConfiguration knobs) {
        this(knobs, new JSONObject());
    }

    public AdConfiguration(KnobConfiguration knobs, JSONObject json) {
        this.knobs = knobs;
        this.json = json;
    }


    public JSONObject getJson() {
        return json;
    }

    /**
     * Update the json with entries from another json object
     *
     * Note: assumption here is that the paramTable contains only the keys that should be updated
     * in json.
     */
    void updateJson(JSONObject paramTable) {
        // Entries are put one at a time into the existing object rather than replacing it, so an
        // update holding only maxEventsPerAdsBatch leaves traceAdEvents, for example, untouched.
        for (Iterator<String> it = paramTable.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                json.put(key, paramTable.get(key));
            } catch (JSONException e) {
                // A key that fails to store is logged and skipped, and the loop goes on with the
                // remaining keys.
                Logg.e(TAG, "Failed to update %s", key);
            }
        }
        // The guard avoids serializing the whole object to a string when debug logging is off.
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Updated ad configuration: %s", getJson().toString());
        }
    }


    // get configuration parameter from knobs or remote config and defaults if cannot find
    public int eventBatchPeriodMilliseconds() {
        return checkKnobAndRemote(KEY_CONFIG_BATCH_EVENTS_PERIOD_MS,
                KEY_CONFIG_BATCH_EVENTS_PERIOD_MS, VALUE_CONFIG_BATCH_EVENTS_PERIOD_MS);
    }

    public boolean showDebugLogs() {
        return checkKnobAndRemote(KEY_ENABLE_DEBUG_LOGS, KEY_ENABLE_DEBUG_LOGS, VALUE_ENABLE_DEBUG_LOGS);
    }

    public boolean isTestDevice() {
        return checkKnobAndRemote(KEY_TEST_DEVICE, KEY_TEST_DEVICE, VALUE_TEST_DEVICE);
    }

    public boolean enableLoggingAdEventsToFile() {
        return checkKnobAndRemote(KEY_LOG_EVENTS_TO_FILE, KEY_LOG_EVENTS_TO_FILE, VALUE_LOG_EVENTS_TO_FILE);
    }

    /**
     * Boxes the int result, so the returned value is never null.
     */
    public Integer maxEventsPerBatch() {
        return checkKnobAndRemote(KEY_CONFIG_MAX_EVENTS_PER_BATCH, KEY_CONFIG_MAX_EVENTS_PER_BATCH, VALUE_CONFIG_MAX_EVENTS_PER_BATCH);
    }

    public boolean traceEvents() {
        return checkKnobAndRemote(KEY_CONFIG_TRACE_EVENTS, KEY_CONFIG_TRACE_EVENTS, VALUE_CONFIG_TRACE_EVENTS);
    }

    // duration in seconds
    public double visibilityBatchDuration() {
        return checkKnobAndRemote(KEY_VISIBILITY_BATCH_DURATION, KEY_VISIBILITY_BATCH_DURATION, VALUE_VISIBILITY_BATCH_DURATION_SECONDS);
    }

    // duration in seconds
    public double visibilityBatchMovingWindowDuration() {
        return checkKnobAndRemote(KEY_VISIBILITY_BATCH_MOVING_WINDOW_DURATION, KEY_VISIBILITY_BATCH_MOVING_WINDOW_DURATION, VALUE_VISIBILITY_BATCH_MOVING_WINDOW_DURATION_SECONDS);
    }

    public boolean isRoute3pEnabled() {
        return checkKnobAndRemote(KEY_IS_ROUTE_3P_ENABLED, KEY_IS_ROUTE_3P_ENABLED, VALUE_IS_ROUTE_3P_ENABLED);
    }

    public boolean isHdmiEnabled() {
        return checkKnobAndRemote(KEY_IS_HDMI_ENABLED, KEY_IS_HDMI_ENABLED, VALUE_IS_HDMI_ENABLED);
    }

    private int checkKnobAndRemote(String knobKey, String remoteKey, int defaultValue) {
        // Example: with no knob and remote JSON holding maxEventsPerAdsBatch 50, this yields 50;
        // with the key absent, or holding a value optInt cannot read as a number, it yields 20.
        // The JSON lookup always produces a value, and firstNonNull picks the knob only when its
        // conversion is non-null.
        return Objects.firstNonNull(Objects.toInteger(knobs.get(knobKey)), json.optInt(remoteKey, defaultValue));
    }

    private boolean checkKnobAndRemote(String knobKey, String remoteKey, boolean defaultValue) {
        // optBoolean also reads the strings true and false, ignoring case, and returns the default
        // for anything else.
        return Objects.firstNonNull(Objects.toBoolean(knobs.get(knobKey)), json.optBoolean(remoteKey, defaultValue));
    }

    private double checkKnobAndRemote(String knobKey, String remoteKey, double defaultValue) {
        return Objects.firstNonNull(Objects.toDouble(knobs.get(knobKey)), json.optDouble(remoteKey,defaultValue));
    }

    /**
     * @return AWS ARN of the ARCUS App Config
     */
    public String getArcusAppConfigId() {
        // Returns a fixed constant; it is not read from knobs or from the remote JSON.
        return AD_ARCUS_APP_CONFIG_ID;
    }

}
