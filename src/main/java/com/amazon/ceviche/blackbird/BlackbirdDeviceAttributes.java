/*
 * Stores the latest device attributes JSON string in Prefs together with its update time, and
 * turns it into a contextual data event. setDeviceAttributes writes both values, and shouldUpdate
 * reads the time to decide whether a refresh is due. getContextualDataEventJsonString reads the
 * string, removes seven keys, and adds the current screen, HDMI, magnifier and test-device state.
 * It then wraps the result under "data". A missing or malformed stored string yields an empty
 * event string instead of an exception.
 */
package com.amazon.ceviche.blackbird;

import android.content.Context;
import android.provider.Settings;

import com.amazon.ceviche.blackbird.screenstate.HdmiEventScreenStateChecker;
import com.amazon.ceviche.blackbird.screenstate.PowerManagerScreenStateChecker;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.preferences.Prefs;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackbirdDeviceAttributes {
    private static final String TAG = BlackbirdDeviceAttributes.class.getSimpleName();

    private final Prefs prefs;
    private final Clock clock;
    private final Context context;
    private final AdConfiguration adConfiguration;
    private final HdmiEventScreenStateChecker hdmiEventScreenStateChecker;
    /**
     * Prefs key for the raw string; the receiver's intent extra uses the same name, but the two
     * are separate stores.
     */
    private static final String DEVICE_ATTRIBUTES = "deviceAttributes";
    private static final String DEVICE_ATTRIBUTES_UPDATED_TIME = "deviceAttributesUpdatedTime";
    private static final String ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED = "accessibility_display_magnification_enabled";

    private static final int SCREEN_MAGNIFIER_ENABLED_VALUE = 1;
    private static final int SCREEN_MAGNIFIER_DISABLED_VALUE = 0;

    /**
     * 86,400,000 ms, the minimum age at which shouldUpdate reports the stored attributes as stale.
     */
    private final static long ONE_DAY_IN_MILLISECONDS = TimeUnit.MILLISECONDS.convert(
            1, TimeUnit.DAYS);

    @Inject
    public BlackbirdDeviceAttributes(Prefs prefs, Context context, AdConfiguration adConfiguration,
                                     HdmiEventScreenStateChecker hdmiEventScreenStateChecker) {
        // Injected entry point that builds a real Clock; the other constructor lets callers supply
        // their own clock to control time.
        this(prefs, new Clock(), context, adConfiguration, hdmiEventScreenStateChecker);
    }

    public BlackbirdDeviceAttributes(Prefs prefs, Clock clock, Context context,
                                     AdConfiguration adConfiguration, HdmiEventScreenStateChecker hdmiEventScreenStateChecker) {
        this.prefs = prefs;
        this.clock = clock;
        this.context = context;
        this.adConfiguration = adConfiguration;
        this.hdmiEventScreenStateChecker = hdmiEventScreenStateChecker;
    }

    public String getDeviceAttributes() {
        return prefs.getString(DEVICE_ATTRIBUTES, "");
    }

    public void setDeviceAttributes(String deviceAttributes) {
        prefs.setString(DEVICE_ATTRIBUTES, deviceAttributes);
        // shouldUpdate reads only this key, so every successful store restarts the one-day window.
        prefs.setLong(DEVICE_ATTRIBUTES_UPDATED_TIME, clock.now().getTime());
        Logg.i(TAG, "DeviceAttributes and timestamp are successfully persisted");
    }

    /**
     * Builds the contextual data event from the stored device attributes,
     * wrapped under "data".
     *
     * @return the event as a JSON string, or an empty string if there is no contextual data
     */
    public String getContextualDataEventJsonString() {
        // Null here means nothing was stored (the empty default) or the stored JSON could not be
        // parsed; both cases end in an empty string.
        JSONObject contextualData = convertToContextualData(getDeviceAttributes());
        String contextualDataEvent = "";

        if(contextualData == null){
            return contextualDataEvent;
        }

        try {
            JSONObject contextualDataJsonDeviceAttributes = new JSONObject();
            // Produces {"data": {...}} around the converted attributes.
            contextualDataJsonDeviceAttributes.put("data", contextualData);

            contextualDataEvent = contextualDataJsonDeviceAttributes.toString();
        } catch (JSONException e) {
            Logg.e(TAG, "Error convert contextual data to JSON", e);
            M.error("BlackbirdDeviceAttributes.ContextualData." + e.getClass().getSimpleName());
        }

        if(Logg.isDebugLoggable()) {
            Logg.d(TAG, "Contextual data event is : " + contextualDataEvent);
        }

        return contextualDataEvent;
    }


    /**
     * Wraps an already built object the same way as getContextualDataEventJsonString, without
     * reading Prefs or adding screen state; a null argument gives an empty string.
     */
    public String getContextualDataFromEvent(JSONObject contextualData) {

        String contextualDataEvent = "";

        if(contextualData == null){
            return contextualDataEvent;
        }

        try {
            JSONObject contextualDataJsonDeviceAttributes = new JSONObject();
            contextualDataJsonDeviceAttributes.put("data", contextualData);

            contextualDataEvent = contextualDataJsonDeviceAttributes.toString();
        } catch (JSONException e) {
            Logg.e(TAG, "Error convert contextual data to JSON", e);
            M.error("DeviceAttributes.ContextualData." + e.getClass().getSimpleName());
        }

        if(Logg.isDebugLoggable()) {
            Logg.d(TAG, "Contextual data event is : " + contextualData.toString());
        }

        return contextualDataEvent;
    }


    private JSONObject convertToContextualData(String deviceAttributes) {

        // Empty is what getDeviceAttributes returns when nothing has ever been stored.
        if(deviceAttributes == null || deviceAttributes.isEmpty()){
            return null;
        }

        try {
            // A string that is not a JSON object throws JSONException here, which the catch below
            // turns into a null result and an error metric.
            JSONObject contextualDataJsonDeviceAttributes = new JSONObject(deviceAttributes);

            // drop attributes that are not part of the contextual data
            contextualDataJsonDeviceAttributes.remove("dsn");
            // Removing an absent key has no effect, so attributes that lack any of these keys
            // still convert.
            contextualDataJsonDeviceAttributes.remove("pconState");
            contextualDataJsonDeviceAttributes.remove("pconViewingRestrictions");
            contextualDataJsonDeviceAttributes.remove("type");
            contextualDataJsonDeviceAttributes.remove("appVersion");
            contextualDataJsonDeviceAttributes.remove("directedId");
            contextualDataJsonDeviceAttributes.remove("sha1UDID");

            // put replaces any value already stored under the same key, so these live readings
            // take precedence over the stored ones.
            contextualDataJsonDeviceAttributes.put("screenstate",
                    PowerManagerScreenStateChecker.getScreenState(context));

            contextualDataJsonDeviceAttributes.put("hdmiScreenState",
                    hdmiEventScreenStateChecker.getScreenState());

            contextualDataJsonDeviceAttributes.put("screenMagnifyEnabled",
                    isScreenMagnifierEnabled(context));

            contextualDataJsonDeviceAttributes.put("isTestDevice", adConfiguration.isTestDevice());


            return contextualDataJsonDeviceAttributes;
        } catch (JSONException e) {
            Logg.e(TAG, "Exception convert to contextual data", e);
            M.error("BlackbirdDeviceAttributes.convertToContextualData." + e.getClass().getSimpleName());
        }

        return null;
    }

    public boolean shouldUpdate(){
        long lastUpdatedTimeLong = prefs.getLong(DEVICE_ATTRIBUTES_UPDATED_TIME, -1);
        long interval = clock.now().getTime() - lastUpdatedTimeLong;
        // Returns true when no time was ever stored (-1) or at least a day has passed. Example:
        // stored 1,000 and now 86,401,000 give an interval of exactly 86,400,000, so it returns
        // true. If the clock is behind the stored time, the interval is negative and it returns
        // false.
        return (lastUpdatedTimeLong != -1 && interval >= ONE_DAY_IN_MILLISECONDS) || lastUpdatedTimeLong == -1;
    }

    public boolean isScreenMagnifierEnabled(Context context) {
        // A missing setting reads as 0, and only exactly 1 counts as enabled, so a value such as 2
        // returns false.
        int screenMagnifierEnabledValue = Settings.Secure.getInt(context.getContentResolver(),
                ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED,
                SCREEN_MAGNIFIER_DISABLED_VALUE);

        return screenMagnifierEnabledValue == SCREEN_MAGNIFIER_ENABLED_VALUE;
    }
}
