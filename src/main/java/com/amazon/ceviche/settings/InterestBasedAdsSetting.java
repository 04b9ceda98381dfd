package com.amazon.ceviche.settings;

import android.content.ContentResolver;

import com.amazon.p11.spy.settings.Settings;

/**
 * This class represents a notion of the interest base ad setting
 */
public class InterestBasedAdsSetting {

    private final Settings settings;
    private final ContentResolver contentResolver;

    public static final String LIMIT_AD_TRACKING = "limit_ad_tracking";

    public static final String SETTING_ON = "ON";
    public static final String SETTING_OFF = "OFF";

    public InterestBasedAdsSetting(final ContentResolver contentResolver, final Settings settings) {
        this.contentResolver = contentResolver;
        this.settings = settings;
    }

    /**
     * This method translates between LimitAdTracking values and Metrics Processor values
     * @return metricsPrcessor version of LimitAdTracking value
     */
    public String getSetting() {

        // An absent setting falls back to LimitAdTracking.ON (1), so a device with no stored value
        // reports interest-based ads as OFF.
        int intValue = settings.getSecureSetting(contentResolver, LIMIT_AD_TRACKING, LimitAdTracking.ON.getValue());

        // Only 0 maps to ON; any other stored integer, including unexpected ones such as 2, yields
        // OFF.
        if (intValue == LimitAdTracking.OFF.getValue()) {
            // if LimitAdTracking = OFF then InterestBasedAds = ON
            return SETTING_ON;
        } else {
            // if LimitAdTracking = ON then InterestBasedAds = OFF
            return SETTING_OFF;
        }
    }
}
