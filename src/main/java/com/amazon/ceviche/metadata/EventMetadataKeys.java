/*
 * Defines the string keys under which event metadata is recorded, grouped by source: general event
 * fields, app, Ceviche, the service, customer and device. Each key is built by key(), which
 * prepends "cev_", so every constant here shares that prefix; for example, "device_model" becomes
 * "cev_device_model". The class only holds constants and cannot be instantiated.
 */
package com.amazon.ceviche.metadata;

/**
 * Keys for event meta data
 */
public final class EventMetadataKeys {
    /**
     * Changing this prefix renames every key in the class at once. As a compile-time constant, it
     * is already set when the key() initializers below run.
     */
    public static final String CEVICHE_PREFIX = "cev_";

    // General
    public static final String EVENT_NAME = key("event_name");
    public static final String ID = key("id");
    public static final String TIMESTAMP = key("timestamp");

    // App
    public static final String APP_NAME = key("app_name");
    public static final String APP_VERSION_NAME = key("app_version_name");
    public static final String APP_VERSION_CODE = key("app_version_code");
    public static final String APP_PROCESS_NAME = key("app_process_name");
    public static final String APP_SOURCE_ACTIVITY = key("app_source_activity");
    public static final String APP_FOREGROUND_ACTIVITY = key("app_foreground_activity");
    public static final String APP_BACKGROUND_ACTIVITY = key("app_background_activity");

    // Ceviche
    public static final String CEVICHE_VERSION = key("version");
    /**
     * Ceviche keys carry no extra "ceviche" in their text, so this yields "cev_debug".
     */
    public static final String CEVICHE_DEBUG = key("debug");
    public static final String CEVICHE_BUILD_TYPE = key("build_type");

    // CevicheService
    public static final String CEVICHE_SERVICE_VERSION = key("service_version");

    // CustomerMetadata
    public static final String CUSTOMER_DIRECTED_ID = key("customer_directed_id");
    public static final String CUSTOMER_PFM = key("customer_pfm");
    public static final String CUSTOMER_COR = key("customer_cor");
    public static final String CUSTOMER_DIRECTED_PROFILE_ID = key("customer_directed_profile_id");
    public static final String CUSTOMER_INTEREST_BASED_ADS_SETTING = key("customer_interest_based_ads_setting");

    // DeviceMetadata
    public static final String DEVICE_SERIAL_NUMBER = key("device_dsn");
    public static final String DEVICE_MODEL = key("device_model");
    public static final String DEVICE_MANUFACTURER = key("device_manufacturer");
    /**
     * Key text can differ from the constant name: this one yields "cev_device_product", not
     * "cev_device_product_name".
     */
    public static final String DEVICE_PRODUCT_NAME = key("device_product");
    public static final String DEVICE_TYPE = key("device_type");
    public static final String DEVICE_CONFIGURATION = key("device_configuration");
    public static final String DEVICE_OS_BUILD_TYPE = key("device_os_build_type");
    public static final String DEVICE_OS_VERSION_INCREMENTAL = key("device_os_version_incremental");
    public static final String DEVICE_OS_VERSION_RELEASE = key("device_os_version_release");
    public static final String DEVICE_FIREOS_VERSION = key("device_fireos_version");
    public static final String DEVICE_SDK_LEVEL = key("device_sdk_level");
    public static final String DEVICE_PARTNER_ID = key("device_partner_id");


    // No instantiation allowed
    private EventMetadataKeys() {
    }

    /**
     * Plain concatenation with no checks, so two constants given the same keyName end up with
     * equal keys and nothing reports the collision.
     */
    private static String key(final String keyName) {
        return CEVICHE_PREFIX + keyName;
    }
}
