/*
 * Decides, on each configuration update, whether metrics events go to the Java service, the native
 * service or both, and writes that choice into the configuration JSON. onConfigurationUpdated
 * first brings the two configured percentages into 0..100 and raises the Java share when the two
 * do not cover 100. It then takes a seed in 0..99 from the Secure Setting read through
 * UpdateSecureSettings, or draws a fresh random one. The seed is tested against a Java range at
 * the bottom of 0..99 and a native range at the top, and both booleans plus the seed are put into
 * the configuration's JSON.
 */
package com.amazon.ceviche.configuration;

import android.content.ContentResolver;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.concurrent.ThreadLocalRandom;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMetricsServiceModality implements OnConfigurationUpdated {
    static final String APP_CONFIG_SHOULD_SEND_TO_JAVA = "cev_send_to_java_service";
    static final String APP_CONFIG_SHOULD_SEND_TO_NATIVE = "cev_send_to_native_service";
    /**
     * Key for the seed, used both when reading the Secure Setting JSON and when writing the
     * configuration JSON.
     */
    static final String SERVICE_CHOICE_SEED_SETTING = "cev_service_choice_seed";

    /**
     * Sentinel meaning "no usable seed"; it lies outside 0..99, so it cannot be mistaken for a
     * real seed.
     */
    static final int SEED_SETTING_NULL_VALUE = -1;

    private final ContentResolver contentResolver;
    private static final String TAG = UpdateMetricsServiceModality.class.getSimpleName();

    // Defaults used when a configured percentage is outside 0..100.
    static final int INITIAL_DEFAULT_FOR_INVALID_CONFIG_JAVA_PERCENT = 0;
    private final int defaultJavaPercent;
    static final int INITIAL_DEFAULT_FOR_INVALID_CONFIG_NATIVE_PERCENT = 0;
    private final int defaultNativePercent;


    @Inject
    public UpdateMetricsServiceModality(ContentResolver contentResolver) {
        // With both defaults at 0, an invalid Java value such as 150 next to a native value of 30
        // becomes 0, and the coverage step then raises it to 70.
        this(contentResolver,
                INITIAL_DEFAULT_FOR_INVALID_CONFIG_JAVA_PERCENT,
                INITIAL_DEFAULT_FOR_INVALID_CONFIG_NATIVE_PERCENT);
    }

    public UpdateMetricsServiceModality(ContentResolver contentResolver, int defaultJavaPercent, int defaultNativePercent) {
        this.contentResolver = contentResolver;
        this.defaultJavaPercent = defaultJavaPercent;
        this.defaultNativePercent = defaultNativePercent;
    }

    /**
     * Decides from the configured percentages and a seed shared with native Ceviche
     * whether events go to the Java and/or the native service, and writes that decision
     * together with the seed into the configuration JSON.
     * <p>
     * The seed is read from the Ceviche secure setting; if it is missing or invalid,
     * a new random seed in 0..99 is used.
     * </p>
     */
    @Override
    public void onConfigurationUpdated(Configuration configuration) {
        Percentages percentages = getValidatedPercentages(
                configuration.sendToJavaServicePercent(),
                configuration.sendToNativeServicePercent()
            );

        int randomNumber = getSeedSharedWithNativeCeviche();
        // nextInt(100) yields 0..99, the same range isSeedValid accepts.
        if (randomNumber == SEED_SETTING_NULL_VALUE) {
            randomNumber = ThreadLocalRandom.current().nextInt(100);
        }
        Logg.d(TAG, "Seed gotten: " + randomNumber);

        // Both flags can be true when the shares overlap: with Java 60 and native 60, seed 50
        // gives (true, true) and seed 70 gives (false, true).
        boolean isInJavaRange = percentages.isInJavaRange(randomNumber);
        boolean isInNativeRange = percentages.isInNativeRange(randomNumber);
        Logg.d(TAG, "Whether to send to java/native with ranges (" + percentages.toJava + ", " + percentages.toNative + "): " +
                "(" + isInJavaRange + ", " + isInNativeRange + ")");

        Logg.d(TAG, "Syncing service modality with Native Ceviche");
        syncServiceModalityWithNativeCeviche(configuration, isInJavaRange, isInNativeRange, randomNumber);
    }

    /**
     * Returns the stored seed only when the setting exists, parses as JSON, holds the key as an
     * int and lies in 0..99. Every other case returns the sentinel, so the caller draws a new
     * seed.
     */
    private int getSeedSharedWithNativeCeviche() {
        JSONObject secureSettingConfigObject;
        try {
            secureSettingConfigObject = UpdateSecureSettings.getSecureSettingCevicheConfig(contentResolver);
        } catch (JSONException e) {
            Logg.e(TAG, "Failed to get ceviche_config_sync_values from Secure Setting");
            // The metric name points at onConfigurationUpdated, the only caller of this method.
            M.error(TAG + ".onConfigurationUpdated.JSONException");
            return SEED_SETTING_NULL_VALUE;
        }

        if (secureSettingConfigObject == null) {
            return SEED_SETTING_NULL_VALUE;
        }

        int seed = secureSettingConfigObject.optInt(SERVICE_CHOICE_SEED_SETTING, SEED_SETTING_NULL_VALUE);
        if (seed == SEED_SETTING_NULL_VALUE) {
            return SEED_SETTING_NULL_VALUE;
        }

        return isSeedValid(seed)
                ? seed
                : SEED_SETTING_NULL_VALUE;
    }

    /**
     * Puts the two flags and the seed into the object returned by getJson(); any JSONException is
     * logged and counted, not rethrown.
     */
    private void syncServiceModalityWithNativeCeviche(Configuration configuration, boolean isInJavaRange, boolean isInNativeRange, int randomNumber) {
        JSONObject latestConfig = configuration.getJson();
        try {
            latestConfig.put(APP_CONFIG_SHOULD_SEND_TO_JAVA, isInJavaRange);
            latestConfig.put(APP_CONFIG_SHOULD_SEND_TO_NATIVE, isInNativeRange);
            latestConfig.put(SERVICE_CHOICE_SEED_SETTING, randomNumber);
        } catch (JSONException e) {
            Logg.e(TAG, "Failed to add service modality keys and values");
            M.error(TAG + ".onConfigurationUpdated.JSONException");
        }
    }

    /**
     * Out-of-range values are replaced by the defaults before the coverage check, so the check
     * always sees values in 0..100.
     */
    private Percentages getValidatedPercentages(int javaPercent, int nativePercent) {

        if (!isInRange(javaPercent)) {
            javaPercent = this.defaultJavaPercent;
        }
        if (!isInRange(nativePercent)) {
            nativePercent = this.defaultNativePercent;
        }

        // If the percentages don't cover 100, Java gets everything native leaves.
        if (!addsToAtLeast100(javaPercent, nativePercent)) {
            // For example, Java 30 and native 50 sum to 80, so Java becomes 50: Java then covers
            // seeds 0..49 and native covers 50..99. Pairs that already sum to 100 or more are kept
            // unchanged.
            javaPercent = 100 - nativePercent;
        }

        return new Percentages(javaPercent, nativePercent);
    }

    private boolean isInRange(int value) {
        return value >= 0 && value <= 100;
    }

    private boolean addsToAtLeast100(int a, int b) {
        return a + b >= 100;
    }

    /**
     * The upper bound is exclusive, matching the 0..99 range of the random fallback.
     */
    private boolean isSeedValid(int seed) {
        return seed >= 0 && seed < 100;
    }

    /**
     * The Java range is 0..toJava-1 and the native range is 100-toNative..99. Because
     * toJava+toNative is at least 100, every seed falls in at least one range, and a toNative of 0
     * leaves the native range empty.
     */
    private static class Percentages {
        int toJava;
        int toNative;

        Percentages(int toJava, int toNative) {
            this.toJava = toJava;
            this.toNative = toNative;
        }

        boolean isInJavaRange(long randomNumber) {
            return randomNumber < toJava;
        }

        boolean isInNativeRange(long randomNumber) {
            return randomNumber >= (100 - toNative);
        }
    }
}
