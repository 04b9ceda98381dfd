/*
 * Supplies the settings for event batching, transport, retries, routing, sync and metrics by
 * layering three sources: a KnobConfiguration string override, then a JSON object received from
 * remote sync, then a hard-coded default. Numeric and boolean getters mostly go through one of
 * three checkKnobAndRemote overloads, chosen by the Java type of the default. Set, map and router
 * getters parse knob strings or JSON arrays and objects, and fall back to built-in collections
 * when the JSON entry is empty. updateJson merges a new JSON object into the held one, then
 * notifies each OnConfigurationUpdated listener and stores the metric reporter in Prefs.
 * getAppConfiguration builds a per-package JSON view from defaults, the general app-config block
 * and an optional per-package block.
 */
package com.amazon.ceviche.configuration;

import android.content.Context;

import com.amazon.ceviche.RolloutEnabler;
import com.amazon.ceviche.buckets.Bucket;
import com.amazon.ceviche.pipelines.Pipeline;
import com.amazon.neo.service.api.PackageManagerUtils;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.nuts.and.bolts.JsonArrayToStringSet;
import com.amazon.p11.spy.nuts.and.bolts.JsonObjectToStringMap;
import com.amazon.p11.spy.nuts.and.bolts.Objects;
import com.amazon.p11.spy.nuts.and.bolts.StringToStringSet;
import com.amazon.p11.spy.preferences.Prefs;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defaults for a JSON blob stored at "cev_app_config" in Ceviche's sync response. The default values are defined below. 
 */
public class Configuration {
    private static final String TAG = Configuration.class.getSimpleName();

    /**
     * Declared int, so asapInitialDelay resolves to the int overload of checkKnobAndRemote and
     * reads the JSON value with optInt; changing a default's type changes which overload and JSON
     * accessor a getter uses.
     */
    private static final int VALUE_CONFIG_INITIAL_DELAY_SECONDS = 2;

    private static final long VALUE_CONFIG_ENABLED_PERCENTILE = -1L;         // Disabled
    private static final long VALUE_CONFIG_SYNC_PERIOD_MS = 28800000;        // 8 Hours
    private static final long VALUE_CONFIG_SYNC_PERIOD_JITTER_MS = 14400000; // 4 Hours
    private static final boolean VALUE_CONFIG_SYNC_REQUIRE_DEVICE_IDLE = false;
    private static final long VALUE_CONFIG_MAX_STORAGE_BYTES = 10240000;     // 10MB
    private static final int VALUE_CONFIG_MAX_EVENTS_PER_BATCH = 90;
    private static final long VALUE_CONFIG_GUARD_HTTP_INITIAL_DELAY_MILLISECONDS = 300000;       // 5 Minutes
    private static final long VALUE_CONFIG_GUARD_HTTP_MAX_DELAY_MILLISECONDS = 1200000;          // 20 Minutes
    private static final long VALUE_CONFIG_GUARD_HTTP_FAILURE_THRESHOLD = 3;
    private static final int VALUE_CONFIG_HTTP_MAX_BATCHES_TO_TRANSPORT = 50;
    /**
     * Negative default returned unchanged by maxBatchesToTransportAsap; how callers treat -1 is
     * decided outside this class.
     */
    private static final int VALUE_CONFIG_ASAP_MAX_BATCHES_TO_TRANSPORT = -1;
    private static final long VALUE_CONFIG_RETRIES_INITIAL_DELAY_MILLISECONDS = 1000;           //  1 Second
    private static final long VALUE_CONFIG_RETRIES_MAX_DELAY_MILLISECONDS = 5000;               //  5 Seconds
    private static final long VALUE_CONFIG_RETRIES_MAX_RETRIES = 3;
    /**
     * 1,210,000 seconds is about 14.0 days (14 days are 1,209,600 seconds).
     */
    private static final long VALUE_CONFIG_BATCH_EXPIRATION_SECONDS = 1210000; // ~2 weeks
    private static final long VALUE_CONFIG_MAX_DATABASE_SIZE_BYTES = 51200000; // 50MB
    private static final boolean VALUE_CONFIG_TRANSPORT_JOB_REQUIRE_DEVICE_IDLE = false;
    private static final long VALUE_CONFIG_TRANSPORT_JOB_PERIOD_JITTER_MILLISECONDS = 300000; // 5 Minutes
    private static final long VALUE_CONFIG_EVENT_MAX_BYTE_SIZE = 10000; //10KB
    private static final int VALUE_CONFIG_ROUTE_WITH_PFM_PERCENT = 100;
    private static final int VALUE_CONFIG_ROUTE_WITH_HOME_REGION_PERCENT = 0;
    private static final int VALUE_CONFIG_SEND_TO_JAVA_SERVICE_PERCENT = 100;
    private static final int VALUE_CONFIG_SEND_TO_NATIVE_SERVICE_PERCENT = 0;

    private static final boolean VALUE_CONFIG_LOG_INTERNAL_EVENTS = false;
    private static final boolean VALUE_CONFIG_LOG_EXTERNAL_EVENTS = false;
    private static final boolean VALUE_CONFIG_TRACE_EVENTS = false;
    private static final boolean VALUE_CONFIG_DISABLE_TRANSPORT = false;
    private static final boolean VALUE_CONFIG_EVENT_UPDATER = true;
    private static final boolean VALUE_CONFIG_DEV_START_BATCH_PURGE_TRANSPORT = false;
    private static final boolean VALUE_CONFIG_ENABLE_WORKMANAGER_DEBUG_LOGGING = false;

    private static final boolean VALUE_CONFIG_SCHEDULE_ASAP_DURING_INGESTION = true;
    private static final boolean VALUE_CONFIG_SCHEDULE_ASAP_DURING_BATCHPURGETRANSPORT = true;

    static final String KEY_CONFIG_EVENT_UPDATER = "cev_app_event_updater";
    static final String KEY_APP_CONFIG_SERVICE_ENABLED = "cev_app_service_enabled";
    static final String KEY_APP_CONFIG_TRACKER_ATTACH_CUSTOMER_DIRECTED_ID = "cev_app_attach_directed_id";
    static final String KEY_APP_CONFIG = "cev_app_config";
    static final String KEY_APP_CONFIG_EVENT_NAME_BLACKLIST = "cev_app_event_name_blacklist";
    static final String KEY_APP_CONFIG_METRICS_BLACKLIST = "cev_app_metrics_blacklist";
    static final String KEY_APP_CONFIG_METRICS_RATE_LIMITED = "cev_app_metrics_rate_limited";
    static final String KEY_APP_CONFIG_NATIVE_CEVICHE_PACKAGE_NAME = "cev_native_ceviche_package_name";
    static final String KEY_CONFIG_RETRIES_MAX_RETRIES = "cev_retry_max_retries";
    static final String KEY_CONFIG_RETRIES_INITIAL_DELAY_MILLISECONDS = "cev_retry_init_delay_ms";
    static final String KEY_CONFIG_RETRIES_MAX_DELAY_MILLISECONDS = "cev_retry_max_delay_ms";
    static final String KEY_CONFIG_BATCH_EXPIRATION_SECONDS = "cev_batch_expire_secs";
    static final String KEY_CONFIG_TRANSPORT_JOB_REQUIRE_DEVICE_IDLE = "cev_transport_idle";
    static final String KEY_CONFIG_TRANSPORT_JOB_PERIOD_JITTER_MILLISECONDS = "cev_transport_jitter_ms";
    static final String KEY_CONFIG_MAX_DATABASE_SIZE_BYTES = "cev_max_database_size_bytes";
    static final String KEY_CONFIG_EVENT_MAX_BYTE_SIZE = "cev_event_max_bytes";
    static final String KEY_CONFIG_INITIAL_ASAP_DELAY = "cev_asap_delay";
    static final String KEY_CONFIG_LOG_INTERNAL_EVENTS = "cev_log_internal_events";
    static final String KEY_CONFIG_LOG_EXTERNAL_EVENTS = "cev_app_log_events";
    static final String KEY_CONFIG_DISABLE_TRANSPORT = "cev_disable_transport";
    static final String KEY_CONFIG_DEV_START_BATCH_PURGE_TRANSPORT = "cev_dev_transport";
    static final String KEY_CONFIG_ENABLE_WORKMANAGER_DEBUG_LOGGING = "cev_workmanager_log";
    static final String KEY_CONFIG_TRACE_EVENTS = "cev_app_trace_events";
    static final String KEY_CONFIG_SCHEDULE_ASAP_DURING_INGESTION = "cev_asap_in_ingestion";
    static final String KEY_CONFIG_SCHEDULE_ASAP_DURING_BATCHPURGETRANSPORT = "cev_asap_in_bpt";
    static final String KEY_CONFIG_MAX_EVENTS_PER_BATCH = "cev_max_events_batch";
    static final String KEY_CONFIG_GUARD_HTTP_INITIAL_DELAY_MILLISECONDS = "cev_guard_http_delay_ms";
    static final String KEY_CONFIG_GUARD_HTTP_MAX_DELAY_MILLISECONDS = "cev_guard_http_max_delay_ms";
    static final String KEY_CONFIG_GUARD_HTTP_FAILURE_THRESHOLD = "cev_guard_http_fail_min";
    static final String KEY_CONFIG_ROUTE_WITH_PFM_PERCENT = "cev_route_with_pfm_percent";
    static final String KEY_CONFIG_ROUTE_WITH_HOME_REGION_PERCENT = "cev_route_with_hr_percent";
    static final String KEY_CONFIG_SEND_TO_JAVA_SERVICE_PERCENT = "cev_send_to_java_service_percent";
    static final String KEY_CONFIG_SEND_TO_NATIVE_SERVICE_PERCENT = "cev_send_to_ntv_service_percent";

    static final String KEY_CONFIG_SYNC_REQUIRE_DEVICE_IDLE = "cev_config_sync_device_idle";
    static final String KEY_CONFIG_SYNC_PERIOD_MS = "cev_config_sync_ms";
    static final String KEY_CONFIG_SYNC_PERIOD_JITTER_MS = "cev_config_sync_jitter_ms";
    static final String KEY_CONFIG_METRICS_BLACKLIST = "cev_metrics_blacklist";
    static final String KEY_CONFIG_METRICS_RATE_LIMITED = "cev_metrics_rate_limited";
    static final String KEY_CONFIG_MAX_STORAGE_BYTES = "cev_max_storage_bytes";
    static final String KEY_CONFIG_PFM_TO_SUSHI_URL = "cev_pfm_to_sushi_url";
    static final String KEY_CONFIG_SUSHI_SOURCE_GROUP = "cev_source_group";
    static final String KEY_CONFIG_DEBUG_SUSHI_SOURCE_GROUP = "cev_debug_source_group";
    static final String KEY_CONFIG_MAX_BATCHES_TO_TRANSPORT_MINUTELY = "cev_http_max_batches";
    static final String KEY_CONFIG_MAX_BATCHES_TO_TRANSPORT_ASAP = "cev_asap_max_batches_transport";
    static final String KEY_CONFIG_ENABLED_PERCENTILE = "cev_rollout_percent";
    static final String KEY_CONFIG_REPORT_EVENT_METRICS_COMPONENTS_ALLOW_LIST = "cev_rem_components_list";
    static final String KEY_CONFIG_REPORT_EVENT_METRICS_EVENTS_ALLOW_LIST = "cev_rem_events_list";

    public static final String APP_CONFIG_METRIC_SCHEMA_ID = "cev_metric_schema_id";
    public static final String APP_CONFIG_METRIC_GROUP_ID = "cev_metric_group_id";
    public static final String APP_CONFIG_METRIC_REGION = "cev_metric_region";
    public static final String APP_CONFIG_METRIC_REPORTER = "cev_metric_reporter";
    private static final String ARCUS_APP_CONFIG_ID = "arn:aws:remote-config:us-west-2:000000000000:appConfig:APP_CONFIG_ID";

    // Routing
    public static final String KEY_CONFIG_BUCKET_ROUTE_FLAGS = "cev_bucket_route_flags";
    public static final String KEY_CONFIG_BUCKET_ROUTE_NAMES = "cev_bucket_route_names";
    public static final String KEY_CONFIG_BUCKET_ROUTE_PREFIX = "cev_bucket_route_prefix";
    public static final String KEY_CONFIG_PIPELINE_ROUTE_FLAGS = "cev_pipeline_route_flags";
    public static final String KEY_CONFIG_PIPELINE_ROUTE_NAMES = "cev_pipeline_route_names";
    public static final String KEY_CONFIG_PIPELINE_ROUTE_BUCKETS = "cev_pipeline_route_buckets";

    /**
     * Keys in the app-config block that start with this prefix hold per-package overrides. For
     * example, "pkg:com.x" is looked up for package name "com.x".
     */
    private static final String PACKAGE_PREFIX = "pkg:";

    private static Set<String> defaultAppMetricsBlacklist() {
        return new HashSet<>();
    }

    /**
     * Returned when the synced JSON has no cev_app_metrics_rate_limited array or an empty one. No
     * shown method in this class reads it.
     */
    private static Set<String> defaultAppMetricsRateLimited() {
        final Set<String> set = new HashSet<>();
        set.add("BlacklistedEvent");
        set.add("EventTracker.MaxByteSize");
        set.add("Time.CustomerMetadata.GetCOR");
        set.add("Time.CustomerMetadata.GetDirectedId");
        set.add("Time.CustomerMetadata.GetPFM");
        return set;
    }

    private static Set<String> defaultAppEventNameBlacklist() {
        return new HashSet<>();
    }

    private static final String VALUE_METRICS_GROUP_ID = "METRIC_GROUP_ID";
    private static final String VALUE_METRICS_REPORTER = "DCM";
    private static final String VALUE_METRICS_SCHEMA_ID = "5uid/2/02330400";
    private static final String VALUE_METRICS_REGION = "us-east-1";
    private static final boolean SEND_EVENTS_TO_JAVA_SERVICE_DEFAULT = true;
    private static final boolean SEND_EVENTS_TO_NATIVE_SERVICE_DEFAULT = false;

    /**
     * Reads the same key as both knob key and remote key, defaulting to true.
     */
    public boolean shouldSendToJavaService() {
        final boolean shouldSendToJavaService = checkKnobAndRemote(UpdateMetricsServiceModality.APP_CONFIG_SHOULD_SEND_TO_JAVA, UpdateMetricsServiceModality.APP_CONFIG_SHOULD_SEND_TO_JAVA, SEND_EVENTS_TO_JAVA_SERVICE_DEFAULT);
        // Returns true whenever shouldSendToNativeService is false, so at least one of the two
        // send methods always returns true. With the flag false but native sending active, it
        // returns false.
        return shouldSendToJavaService ||  !shouldSendToNativeService();
    }

    /**
     * Native sending needs both the flag (default false) and a positive isNativeCevicheAvailable
     * check. With the flag on but the package check failing, it returns false, which in turn
     * forces shouldSendToJavaService to true.
     */
    public boolean shouldSendToNativeService() {
        final boolean shouldSendToNativeService = checkKnobAndRemote(UpdateMetricsServiceModality.APP_CONFIG_SHOULD_SEND_TO_NATIVE, UpdateMetricsServiceModality.APP_CONFIG_SHOULD_SEND_TO_NATIVE, SEND_EVENTS_TO_NATIVE_SERVICE_DEFAULT);
        return shouldSendToNativeService && isNativeCevicheAvailable();
    }

    private static Set<String> defaultMetricsBlacklist() {
        return new HashSet<>();
    }

    /**
     * Used by metricsRateLimited whenever the JSON array is missing or empty. An empty remote
     * array therefore cannot clear this set; only a knob value replaces it.
     */
    private static Set<String> defaultMetricsRateLimited() {
        Set<String> set = new HashSet<>();
        set.add("EventPersister.InsertCount");
        set.add("EventPersister.InsertRatio");
        set.add("EventPersister.EventsDropped");
        set.add("EventPersister.MaxDatabaseSizeExceeded");
        set.add("Time.TrackEventsContentProvider.bulkInsert");
        set.add("Time.CustomerMetadata.GetCOR");
        set.add("Time.CustomerMetadata.GetDirectedId");
        set.add("Time.CustomerMetadata.GetPFM");
        return set;
    }

    /**
     * Fallback for urls() when the synced cev_pfm_to_sushi_url object is missing or empty. A fresh
     * HashMap is built on each call, so callers may modify the result.
     */
    private static Map<String, String> defaultUrls() {
        Map<String, String> map = new HashMap<>();
        map.put("default", "https://collector-na.example/1/events/");
        map.put("ATVPDKIKX0DER", "https://collector-na.example/1/events/");
        map.put("A1F83G8C2ARO7P", "https://collector-eu.example/1/events/");
        map.put("A1PA6795UKMFR9", "https://collector-eu.example/1/events/");
        map.put("A21TJRUUN4KGV", "https://collector-eu.example/1/events/");
        map.put("A1VC38T7YXB528", "https://collector-fe.example/1/events/");
        map.put("NA", "https://collector-na.example/1/events/");
        map.put("SA", "https://collector-na.example/1/events/");
        map.put("EU", "https://collector-eu.example/1/events/");
        map.put("IN", "https://collector-eu.example/1/events/");
        map.put("FE", "https://collector-fe.example/1/events/");
        return map;
    }

    /**
     * Keys are flag numbers written as strings. LinkedHashMap keeps insertion order for readers
     * that iterate.
     */
    public static Map<String, String> defaultBucketRouterFlags() {
        final Map<String, String> map = new LinkedHashMap<>();
        map.put(String.valueOf(4), Bucket.Ads_Merch.getLabel());
        return map;
    }

    /**
     * Ads events
     */
    public static Map<String, String> defaultBucketRouterNames() {
        final Map<String, String> map = new HashMap<>();
        map.put("AdImpression", Bucket.Ads.getLabel());
        map.put("AdClick", Bucket.Ads.getLabel());
        map.put("ScreenVisibility", Bucket.Ads.getLabel());
        map.put("AdViewability", Bucket.Ads.getLabel());
        map.put("AdVideoState", Bucket.Ads.getLabel());
        map.put("AdMiniDetail", Bucket.Ads.getLabel());
        map.put("AdSelection", Bucket.Ads.getLabel());
        map.put("AdUserInteraction", Bucket.Ads.getLabel());
        map.put("AdChecked", Bucket.Ads.getLabel());
        map.put("AdVideoError", Bucket.Ads.getLabel());
        map.put("ScreenItemClick", Bucket.Ads.getLabel());
        map.put("ScreenItemSelection", Bucket.Ads.getLabel());
        return map;
    }

    /**
     * The longer prefix is inserted first into an order-keeping map; any name starting with
     * "PartnerEvent_P_" also starts with "PartnerEvent_", so a reader walking the map in order
     * meets the priority bucket first.
     */
    public static Map<String, String> defaultBucketRouterPrefixes() {
        final Map<String, String> map = new LinkedHashMap<>();
        map.put("PartnerEvent_P_", Bucket.Partner_Priority.getLabel());
        map.put("PartnerEvent_", Bucket.Partner_Normal.getLabel());
        return map;
    }

    /**
     * Keys "2" and "4" are flag numbers as strings, kept in insertion order.
     */
    public static Map<String, String> defaultPipelineRouterFlags() {
        final Map<String, String> map = new LinkedHashMap<>();
        map.put(String.valueOf(2), Pipeline.ASAP.getLabel());
        map.put(String.valueOf(4), Pipeline.MINUTELY.getLabel());
        return map;
    }

    /**
     * Partner priority: ASAP
     * Ads: ASAP
     */
    public static Map<String, String> defaultPipelineRouterBuckets() {
        // Maps each bucket label to the label of the pipeline that carries it; every bucket named
        // in the other default router maps appears here.
        final Map<String, String> map = new HashMap<>();
        map.put(Bucket.Partner_Priority.getLabel(), Pipeline.ASAP.getLabel());
        map.put(Bucket.Ads.getLabel(), Pipeline.ASAP.getLabel());
        map.put(Bucket.Ads_Merch.getLabel(), Pipeline.MINUTELY.getLabel());
        map.put(Bucket.Partner_Normal.getLabel(), Pipeline.MINUTELY.getLabel());
        return map;
    }

    /**
     * Empty by default, so name-based pipeline routing applies only when a knob or the synced JSON
     * supplies entries.
     */
    public static Map<String, String> defaultPipelineRouterNames() {
        return new HashMap<>();
    }

    /**
     * Held as passed, not copied, and walked in order on every updateJson call.
     */
    private final List<OnConfigurationUpdated> updateListeners;
    /**
     * String overrides looked up by key; a null result means no override, as the null checks below
     * rely on.
     */
    private final KnobConfiguration knobs;
    /**
     * Only the constructor assigns this reference; updateJson changes the object's contents in
     * place, so the object passed to the constructor is the one that gets mutated.
     */
    private volatile JSONObject json;
    private final RolloutEnabler rolloutEnabler;
    private final Context context;
    private final Prefs prefs;

    /**
     * Starts from an empty JSON object, so every getter returns its knob or hard-coded default
     * until updateJson runs.
     */
    public Configuration(final List<OnConfigurationUpdated> updateListeners,
                         final KnobConfiguration knobs,
                         final RolloutEnabler rolloutEnabler,
                         final Context context,
                         final Prefs prefs) {
        this(updateListeners, knobs, new JSONObject(), rolloutEnabler, context, prefs);
    }

    public Configuration(final List<OnConfigurationUpdated> updateListeners,
                         final KnobConfiguration knobs,
                         final JSONObject defaultJson,
                         final RolloutEnabler rolloutEnabler,
                         final Context context,
                         final Prefs prefs) {
        this.updateListeners = updateListeners;
        this.knobs = knobs;
        this.json = defaultJson;
        this.rolloutEnabler = rolloutEnabler;
        this.context = context;
        this.prefs = prefs;
    }

    /**
     * Returns the configuration for a specific app. If a package specific configuration is defined, it will override
     * the configuration defined for all app packages.
     * @param packageName Requesting app's package name
     * @return A json object that defines a configuration for a specific app package name. If there isn't an app
     *         specific configuration, the general app configuration will be returned.
     */
    JSONObject getAppConfiguration(String packageName) {
        // Result is built in three layers: generated defaults, then the general app-config keys,
        // then the package's own keys. Each later put overwrites an earlier one with the same key.
        JSONObject appConfigResult;
        try {
            appConfigResult = createDefaultAppConfig();
        } catch (final JSONException e) {
            Logg.e(TAG, "Failed to create default app configuration", e);
            M.error("GetAppConfigurationError.DefaultAppConfigJSONException");
            // If the defaults cannot be built, the merge still proceeds on an empty object instead
            // of failing the call.
            appConfigResult = new JSONObject();
        }

        try {
            final JSONObject appConfigJson = getJson().optJSONObject(KEY_APP_CONFIG);
            // Re-parsing the serialized text yields an independent copy, so removePackagePrefix
            // below edits the copy and never the stored configuration.
            final JSONObject appConfig = appConfigJson == null ? new JSONObject() : new JSONObject(appConfigJson.toString());
            // Taken before the prefix keys are removed, because removePackagePrefix deletes
            // exactly this entry from the copy.
            final JSONObject appConfigPkg = appConfig.optJSONObject(PACKAGE_PREFIX + packageName);
            // Stops per-package blocks from leaking into the result: without it, every "pkg:..."
            // object would be copied into every app's configuration.
            removePackagePrefix(appConfig);
            // Fixed value placed after the defaults but before the synced keys, so a
            // cev_app_event_max_bytes entry in the general or package block replaces it.
            appConfigResult.put("cev_app_event_max_bytes", 256000);

            // General app configuration (not specific customer's app)
            for (final Iterator<String> it = appConfig.keys(); it.hasNext();) {
                final String key = it.next();
                final Object value = appConfig.get(key);
                // Values are copied as they are, so nested objects or arrays pass through
                // unchanged. Example: general {"a":1} with package block {"a":2} gives a=2 for
                // that package and a=1 for any other.
                appConfigResult.put(key, value);
            }

            // Specific customer's app configuration
            if (appConfigPkg != null) {
                // Package keys are applied last and win over both the defaults and the general
                // keys.
                for (final Iterator<String> it = appConfigPkg.keys(); it.hasNext();) {
                    final String key = it.next();
                    final Object value = appConfigPkg.get(key);
                    appConfigResult.put(key, value);
                }
            } else if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Package specific configuration for %s was not found.", packageName);
            }
        } catch (JSONException e) {
            Logg.e(TAG, "Failed to create app configuration", e);
            M.error("GetAppConfigurationError.AppConfigJSONException");
        }

        // On a JSONException midway, whatever was merged so far is returned, after an error log
        // and a metric.
        return appConfigResult;
    }

    /**
     * A send key missing from the synced JSON, as before the first sync, takes the service's own
     * default.
     */
    public JSONObject createDefaultAppConfig() throws JSONException {
        // The service-enabled entry comes from the rollout enabler, which receives this
        // configuration and may call back into its getters.
        final JSONObject defaultAppConfig = new JSONObject();
        defaultAppConfig.put(Configuration.KEY_APP_CONFIG_SERVICE_ENABLED,
                this.rolloutEnabler.isEnabled(this));
        // Unlike shouldSendToJavaService, this reads only the synced JSON and ignores knobs and
        // the native-availability check.
        defaultAppConfig.put(UpdateMetricsServiceModality.APP_CONFIG_SHOULD_SEND_TO_JAVA,
                getJson().optBoolean(UpdateMetricsServiceModality.APP_CONFIG_SHOULD_SEND_TO_JAVA, SEND_EVENTS_TO_JAVA_SERVICE_DEFAULT));
        defaultAppConfig.put(UpdateMetricsServiceModality.APP_CONFIG_SHOULD_SEND_TO_NATIVE,
                getJson().optBoolean(UpdateMetricsServiceModality.APP_CONFIG_SHOULD_SEND_TO_NATIVE, SEND_EVENTS_TO_NATIVE_SERVICE_DEFAULT));
        return defaultAppConfig;
    }

    /**
     * Deletes through the key iterator instead of calling remove on the object, so entries are not
     * removed from the object directly while its keys are being walked.
     */
    private void removePackagePrefix(final JSONObject appConfig) {
        for (final Iterator<String> it = appConfig.keys(); it.hasNext();) {
            final String key = it.next();
            if (key.startsWith(PACKAGE_PREFIX)) {
                it.remove();
            }
        }
    }

    /**
     * Returns the live object, not a copy, so a caller that edits it changes what every getter
     * reads.
     */
    public JSONObject getJson() {
        return json;
    }

    /**
     * Merges top-level keys only: an incoming key replaces the whole stored value, and keys absent
     * from the update keep their old values, so nothing is ever removed.
     */
    void updateJson(JSONObject json) {
        final Iterator<String> keys = json.keys();

        while(keys.hasNext()){
            final String key = keys.next();
            try {
                // A key that fails to copy is logged and skipped; the remaining keys are still
                // merged.
                this.json.put(key, json.get(key));
            } catch (final JSONException e) {
                Logg.e(TAG, "Failed to update %s", key);
                M.error("Configuration.updateJson.JSONException");
            }
        }

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Updated configuration: %s", getJson().toString());
        }
        // Runs after the merge so listeners read the new values. Each listener has its own
        // try/catch, so one that throws does not stop the others from being notified.
        for (final OnConfigurationUpdated update : this.updateListeners) {
            try {
                update.onConfigurationUpdated(this);
            } catch (final Exception e){
                Logg.e(TAG, "Error notifying listener " + update + " that configuration was updated", e);
                M.error("OnConfigurationUpdated." + e.getClass().getSimpleName());
            }
        }
        // Runs after all listeners, storing the resolved metric reporter (knob, then JSON, then
        // "DCM") under "MetricReporter".
        prefs.setString("MetricReporter", getAppConfigMetricReporter());
    }

    /**
     * Knob text is converted to a Double; the JSON value is read as a double with -1 as the
     * default, and the chosen one is narrowed to float. Example: no knob and JSON 12.5 gives
     * 12.5f; neither present gives -1.0f.
     */
    public float enabledPercentile() {
        return Objects.firstNonNull(
                Objects.toDouble(knobs.get(KEY_CONFIG_ENABLED_PERCENTILE)),
                this.json.optDouble(Configuration.KEY_CONFIG_ENABLED_PERCENTILE, VALUE_CONFIG_ENABLED_PERCENTILE)).floatValue();
    }

    public Boolean syncRequireDeviceIdle() {
        return checkKnobAndRemote(
                KEY_CONFIG_SYNC_REQUIRE_DEVICE_IDLE,
                KEY_CONFIG_SYNC_REQUIRE_DEVICE_IDLE,
                VALUE_CONFIG_SYNC_REQUIRE_DEVICE_IDLE);
    }

    public Long syncPeriodMilliseconds() {
        return checkKnobAndRemote(KEY_CONFIG_SYNC_PERIOD_MS, KEY_CONFIG_SYNC_PERIOD_MS, VALUE_CONFIG_SYNC_PERIOD_MS);
    }

    public Long syncPeriodJitterMilliseconds() {
        return checkKnobAndRemote(KEY_CONFIG_SYNC_PERIOD_JITTER_MS, KEY_CONFIG_SYNC_PERIOD_JITTER_MS, VALUE_CONFIG_SYNC_PERIOD_JITTER_MS);
    }

    /**
     * A knob value is split into a set by StringToStringSet. The JSON array falls back to an empty
     * default set when missing or empty, and the knob set is passed first to firstNonNull.
     */
    public Set<String> metricsBlacklist() {
        final String knobField = knobs.get(KEY_CONFIG_METRICS_BLACKLIST);
        // The knob is parsed only when present, leaving null for firstNonNull to skip otherwise.
        final Set<String> knobSet = knobField != null ? StringToStringSet.toStringSet(knobField) : null;
        final Set<String> jsonSet = JsonArrayToStringSet.toStringSet(this.json.optJSONArray(KEY_CONFIG_METRICS_BLACKLIST));
        final Set<String> jsonDefaultSet = jsonSet.isEmpty() ? defaultMetricsBlacklist() : jsonSet;
        return Objects.firstNonNull(knobSet, jsonDefaultSet);
    }

    public Set<String> metricsRateLimited() {
        final String knobField = knobs.get(KEY_CONFIG_METRICS_RATE_LIMITED);
        final Set<String> knobSet = knobField != null ? StringToStringSet.toStringSet(knobField) : null;
        final Set<String> jsonSet = JsonArrayToStringSet.toStringSet(this.json.optJSONArray(KEY_CONFIG_METRICS_RATE_LIMITED));
        // An empty JSON array counts as absent here, so the built-in rate-limited set comes back.
        final Set<String> jsonDefaultSet = jsonSet.isEmpty() ? defaultMetricsRateLimited() : jsonSet;
        return Objects.firstNonNull(knobSet, jsonDefaultSet);
    }

    public Long maxStorageBytes() {
        return checkKnobAndRemote(KEY_CONFIG_MAX_STORAGE_BYTES, KEY_CONFIG_MAX_STORAGE_BYTES, VALUE_CONFIG_MAX_STORAGE_BYTES);
    }

    public Integer maxEventsPerBatch() {
        return checkKnobAndRemote(KEY_CONFIG_MAX_EVENTS_PER_BATCH,
                KEY_CONFIG_MAX_EVENTS_PER_BATCH, VALUE_CONFIG_MAX_EVENTS_PER_BATCH);
    }

    public Long guardHttpInitialDelayMilliseconds() {
        return checkKnobAndRemote(KEY_CONFIG_GUARD_HTTP_INITIAL_DELAY_MILLISECONDS, KEY_CONFIG_GUARD_HTTP_INITIAL_DELAY_MILLISECONDS,
                VALUE_CONFIG_GUARD_HTTP_INITIAL_DELAY_MILLISECONDS);
    }

    public Long guardHttpMaxDelayMilliseconds() {
        return checkKnobAndRemote(KEY_CONFIG_GUARD_HTTP_MAX_DELAY_MILLISECONDS, KEY_CONFIG_GUARD_HTTP_MAX_DELAY_MILLISECONDS,
                VALUE_CONFIG_GUARD_HTTP_MAX_DELAY_MILLISECONDS);
    }

    public Long guardHttpFailureThreshold() {
        return checkKnobAndRemote(KEY_CONFIG_GUARD_HTTP_FAILURE_THRESHOLD, KEY_CONFIG_GUARD_HTTP_FAILURE_THRESHOLD,
                VALUE_CONFIG_GUARD_HTTP_FAILURE_THRESHOLD);
    }

    public Integer maxBatchesToTransportMinutely() {
        return checkKnobAndRemote(KEY_CONFIG_MAX_BATCHES_TO_TRANSPORT_MINUTELY,
                KEY_CONFIG_MAX_BATCHES_TO_TRANSPORT_MINUTELY,
                VALUE_CONFIG_HTTP_MAX_BATCHES_TO_TRANSPORT);
    }

    /**
     * Resolves through the int overload because the default constant is an int.
     */
    public Integer maxBatchesToTransportAsap() {
        return checkKnobAndRemote(KEY_CONFIG_MAX_BATCHES_TO_TRANSPORT_ASAP,
                KEY_CONFIG_MAX_BATCHES_TO_TRANSPORT_ASAP,
                VALUE_CONFIG_ASAP_MAX_BATCHES_TO_TRANSPORT);
    }

    /**
     * Starts from the JSON object converted to a map, then lays a single knob pair on top. Unlike
     * the router maps, the knob is merged with the JSON entries rather than replacing them.
     */
    public Map<String, String> sushiSourceGroups() {
        final String knobField = knobs.get(KEY_CONFIG_SUSHI_SOURCE_GROUP);
        final JSONObject jsonField = json.optJSONObject(KEY_CONFIG_SUSHI_SOURCE_GROUP);
        final Map<String, String> sourceGroups = JsonObjectToStringMap.toStringMap(jsonField);
        if (knobField != null) {
            // Knob format is "key,value". "foo,bar" adds or replaces foo→bar; "foo" and "a,b,c"
            // are ignored. String.split drops trailing empty parts, so "a,b," still counts as two
            // parts.
            final String[] groups = knobField.split(",");
            if (groups.length == 2) {
                sourceGroups.put(groups[0], groups[1]);
            }
        }
        return sourceGroups;
    }

    /**
     * Same merge as sushiSourceGroups, applied to a separate key.
     */
    public Map<String, String> debugSushiSourceGroup() {
        final String knobField = knobs.get(KEY_CONFIG_DEBUG_SUSHI_SOURCE_GROUP);
        final JSONObject jsonField = json.optJSONObject(KEY_CONFIG_DEBUG_SUSHI_SOURCE_GROUP);
        final Map<String, String> sourceGroups = JsonObjectToStringMap.toStringMap(jsonField);
        if (knobField != null) {
            final String[] groups = knobField.split(",");
            if (groups.length == 2) {
                sourceGroups.put(groups[0], groups[1]);
            }
        }
        return sourceGroups;
    }

    public Map<String, String> urls() {
        final JSONObject jsonField = json.optJSONObject(KEY_CONFIG_PFM_TO_SUSHI_URL);
        final Map<String, String> map = JsonObjectToStringMap.toStringMap(jsonField);
        // A missing or empty remote object falls back to the built-in table; a non-empty one
        // replaces it whole, with no per-key merge with the defaults.
        return map.isEmpty() ? defaultUrls() : map;
    }

    public Long retriesInitialDelayMilliseconds() {
        return checkKnobAndRemote(KEY_CONFIG_RETRIES_INITIAL_DELAY_MILLISECONDS, KEY_CONFIG_RETRIES_INITIAL_DELAY_MILLISECONDS,
                VALUE_CONFIG_RETRIES_INITIAL_DELAY_MILLISECONDS);
    }

    public Long retriesMaxDelayMilliseconds() {
            return checkKnobAndRemote(KEY_CONFIG_RETRIES_MAX_DELAY_MILLISECONDS, KEY_CONFIG_RETRIES_MAX_DELAY_MILLISECONDS,
                    VALUE_CONFIG_RETRIES_MAX_DELAY_MILLISECONDS);
    }

    public Long retriesMaxRetries() {
        return checkKnobAndRemote(KEY_CONFIG_RETRIES_MAX_RETRIES, KEY_CONFIG_RETRIES_MAX_RETRIES,
                VALUE_CONFIG_RETRIES_MAX_RETRIES);
    }

    public Long batchExpirationSeconds() {
        return checkKnobAndRemote(KEY_CONFIG_BATCH_EXPIRATION_SECONDS, KEY_CONFIG_BATCH_EXPIRATION_SECONDS,
                VALUE_CONFIG_BATCH_EXPIRATION_SECONDS);
    }

    public Long transportJobPeriodJitterMilliseconds() {
        return checkKnobAndRemote(KEY_CONFIG_TRANSPORT_JOB_PERIOD_JITTER_MILLISECONDS, KEY_CONFIG_TRANSPORT_JOB_PERIOD_JITTER_MILLISECONDS,
                VALUE_CONFIG_TRANSPORT_JOB_PERIOD_JITTER_MILLISECONDS);
    }

    public Boolean transportJobRequireDeviceIdle() {
        return checkKnobAndRemote(KEY_CONFIG_TRANSPORT_JOB_REQUIRE_DEVICE_IDLE, KEY_CONFIG_TRANSPORT_JOB_REQUIRE_DEVICE_IDLE,
                VALUE_CONFIG_TRANSPORT_JOB_REQUIRE_DEVICE_IDLE);
    }

    public Long maxDatabaseSizeBytes() {
        return checkKnobAndRemote(KEY_CONFIG_MAX_DATABASE_SIZE_BYTES, KEY_CONFIG_MAX_DATABASE_SIZE_BYTES,
                VALUE_CONFIG_MAX_DATABASE_SIZE_BYTES);
    }

    /**
     * Returns a primitive long: the boxed result of the long overload is unboxed here.
     */
    public long maxEventByteSize() {
        return checkKnobAndRemote(KEY_CONFIG_EVENT_MAX_BYTE_SIZE, KEY_CONFIG_EVENT_MAX_BYTE_SIZE,
                VALUE_CONFIG_EVENT_MAX_BYTE_SIZE);
    }

    public boolean logInternalEvents() {
        return checkKnobAndRemote(KEY_CONFIG_LOG_INTERNAL_EVENTS, KEY_CONFIG_LOG_INTERNAL_EVENTS, VALUE_CONFIG_LOG_INTERNAL_EVENTS);
    }

    public boolean logExternalEvents() {
        return checkKnobAndRemote(KEY_CONFIG_LOG_EXTERNAL_EVENTS, KEY_CONFIG_LOG_EXTERNAL_EVENTS, VALUE_CONFIG_LOG_EXTERNAL_EVENTS);
    }

    public boolean traceEvents() {
        return checkKnobAndRemote(KEY_CONFIG_TRACE_EVENTS, KEY_CONFIG_TRACE_EVENTS, VALUE_CONFIG_TRACE_EVENTS);
    }

    public boolean disableTransport() {
        return checkKnobAndRemote(KEY_CONFIG_DISABLE_TRANSPORT, KEY_CONFIG_DISABLE_TRANSPORT, VALUE_CONFIG_DISABLE_TRANSPORT);
    }

    public boolean enableEventUpdater() {
        return checkKnobAndRemote(KEY_CONFIG_EVENT_UPDATER, KEY_CONFIG_EVENT_UPDATER, VALUE_CONFIG_EVENT_UPDATER);
    }

    /**
     * Resolves through the int overload; the JSON value is read with optInt and defaults to 2.
     */
    public int asapInitialDelay() {
        return checkKnobAndRemote(KEY_CONFIG_INITIAL_ASAP_DELAY, KEY_CONFIG_INITIAL_ASAP_DELAY, VALUE_CONFIG_INITIAL_DELAY_SECONDS);
    }

    public boolean devStartBatchPurgeTransport() {
        return checkKnobAndRemote(KEY_CONFIG_DEV_START_BATCH_PURGE_TRANSPORT, KEY_CONFIG_DEV_START_BATCH_PURGE_TRANSPORT,
                VALUE_CONFIG_DEV_START_BATCH_PURGE_TRANSPORT);
    }

    public boolean enableWorkManagerDebugLogging() {
        return checkKnobAndRemote(KEY_CONFIG_ENABLE_WORKMANAGER_DEBUG_LOGGING, KEY_CONFIG_ENABLE_WORKMANAGER_DEBUG_LOGGING,
                VALUE_CONFIG_ENABLE_WORKMANAGER_DEBUG_LOGGING);
    }

    public boolean scheduleAsapEventsDuringIngestion() {
        return checkKnobAndRemote(KEY_CONFIG_SCHEDULE_ASAP_DURING_INGESTION, KEY_CONFIG_SCHEDULE_ASAP_DURING_INGESTION,
                VALUE_CONFIG_SCHEDULE_ASAP_DURING_INGESTION);
    }

    public boolean scheduleAsapEventsDuringBatchPurgeTransport() {
        return checkKnobAndRemote(KEY_CONFIG_SCHEDULE_ASAP_DURING_BATCHPURGETRANSPORT,
                KEY_CONFIG_SCHEDULE_ASAP_DURING_BATCHPURGETRANSPORT,
                VALUE_CONFIG_SCHEDULE_ASAP_DURING_BATCHPURGETRANSPORT);
    }

    /**
     * Unlike the metrics sets, the fallback here is empty, so no components are allowed unless a
     * knob or the synced JSON lists them.
     */
    public Set<String> reportEventMetricsComponentsAllowList() {
        return getStringSet(KEY_CONFIG_REPORT_EVENT_METRICS_COMPONENTS_ALLOW_LIST);
    }

    public Set<String> reportEventMetricsEventsAllowList() {
        return getStringSet(KEY_CONFIG_REPORT_EVENT_METRICS_EVENTS_ALLOW_LIST);
    }

    public int routeWithPfmPercent() {
        return checkKnobAndRemote(KEY_CONFIG_ROUTE_WITH_PFM_PERCENT, KEY_CONFIG_ROUTE_WITH_PFM_PERCENT,
                VALUE_CONFIG_ROUTE_WITH_PFM_PERCENT);
    }

    public int routeWithHomeRegionPercent() {
        return checkKnobAndRemote(KEY_CONFIG_ROUTE_WITH_HOME_REGION_PERCENT, KEY_CONFIG_ROUTE_WITH_HOME_REGION_PERCENT,
                VALUE_CONFIG_ROUTE_WITH_HOME_REGION_PERCENT);
    }

    public int sendToJavaServicePercent() {
        return checkKnobAndRemote(KEY_CONFIG_SEND_TO_JAVA_SERVICE_PERCENT, KEY_CONFIG_SEND_TO_JAVA_SERVICE_PERCENT,
                VALUE_CONFIG_SEND_TO_JAVA_SERVICE_PERCENT);
    }

    public int sendToNativeServicePercent() {
        return checkKnobAndRemote(KEY_CONFIG_SEND_TO_NATIVE_SERVICE_PERCENT, KEY_CONFIG_SEND_TO_NATIVE_SERVICE_PERCENT,
                VALUE_CONFIG_SEND_TO_NATIVE_SERVICE_PERCENT);
    }

    /**
     * Asks PackageManagerUtils.isNeoEnabled about the package name resolved by
     * getNativeCevichePackageName, so a knob or JSON change to that name changes the answer.
     */
    boolean isNativeCevicheAvailable() {
        return PackageManagerUtils.isNeoEnabled(
                this.context,
                getNativeCevichePackageName());
    }

    /**
     * Same result as shouldSendToNativeService: the send flag must be on and the native package
     * check must pass.
     */
    public boolean isNativeCevicheEnabled() {
        return shouldSendToNativeService();
    }

    /**
     * Knob first, then the JSON string, then the built-in package name.
     */
    public String getNativeCevichePackageName(){
        return Objects.firstNonNull(
                knobs.get(KEY_APP_CONFIG_NATIVE_CEVICHE_PACKAGE_NAME),
                this.json.optString(KEY_APP_CONFIG_NATIVE_CEVICHE_PACKAGE_NAME, "com.amazon.ceviche"));
    }

    public String getMetricRegion() {
        return Objects.firstNonNull(knobs.get(APP_CONFIG_METRIC_REGION),
                this.json.optString(APP_CONFIG_METRIC_REGION, VALUE_METRICS_REGION));
    }

    public String getAppConfigMetricSchemaId() {
        return Objects.firstNonNull(knobs.get(APP_CONFIG_METRIC_SCHEMA_ID),
                this.json.optString(APP_CONFIG_METRIC_SCHEMA_ID, VALUE_METRICS_SCHEMA_ID));
    }

    public String getAppConfigMetricGroupId() {
        return Objects.firstNonNull(knobs.get(APP_CONFIG_METRIC_GROUP_ID),
                this.json.optString(APP_CONFIG_METRIC_GROUP_ID, VALUE_METRICS_GROUP_ID));
    }

    /**
     * Also written to Prefs at the end of every updateJson call.
     */
    public String getAppConfigMetricReporter() {
        return Objects.firstNonNull(knobs.get(APP_CONFIG_METRIC_REPORTER),
                this.json.optString(APP_CONFIG_METRIC_REPORTER, VALUE_METRICS_REPORTER));
    }

    /**
     * Reads the knob as text and converts it with Objects.toBoolean; the JSON side uses
     * optBoolean, which returns the default when the key is missing. The knob value is passed
     * first to firstNonNull.
     */
    private boolean checkKnobAndRemote(final String knobKey, final String remoteKey, final boolean def) {
       return Objects.firstNonNull(Objects.toBoolean(knobs.get(knobKey)), this.json.optBoolean(remoteKey, def));
    }

    /**
     * Chosen whenever the default argument is a long. The JSON side uses optLong with the same
     * default.
     */
    private long checkKnobAndRemote(final String knobKey, final String remoteKey, final long def) {
        return Objects.firstNonNull(Objects.toLong(knobs.get(knobKey)), this.json.optLong(remoteKey, def));
    }

    /**
     * Chosen whenever the default argument is an int; the JSON value is read with optInt.
     */
    private int checkKnobAndRemote(final String knobKey, final String remoteKey, final int def) {
        return Objects.firstNonNull(Objects.toInteger(knobs.get(knobKey)), this.json.optInt(remoteKey, def));
    }

    /**
     * Knob first, then the JSON array; a missing or empty array yields an immutable empty set, so
     * callers must not add to the result.
     */
    private Set<String> getStringSet(final String key) {
        final String knobField = knobs.get(key);
        final Set<String> knobSet = knobField != null ? StringToStringSet.toStringSet(knobField) : null;
        final Set<String> jsonSet = JsonArrayToStringSet.toStringSet(this.json.optJSONArray(key));
        final Set<String> jsonDefaultSet = jsonSet.isEmpty() ? Collections.<String>emptySet() : jsonSet;
        return Objects.firstNonNull(knobSet, jsonDefaultSet);
    }

    /**
     * The knob must hold a JSON object as text and, when it parses, replaces the JSON map whole
     * instead of merging with it. Unparseable knob text is ignored and the synced value or default
     * is used.
     */
    public Map<String, String> getRemoteRouterMap(final String key) {
        final String knobField = knobs.get(key);
        Map<String, String> knobMap = null;
        if (knobField != null) {
            try {
                // On a parse failure knobMap stays null, so the code behaves as if no knob were
                // set.
                knobMap = toStringMap(new JSONObject(knobField));
            } catch (final JSONException e) {
                // Suppress exception
            }
        }
        final JSONObject jsonField = this.json.optJSONObject(key);

        final Map<String, String> jsonMap = toStringMap(jsonField);
        // Built-in defaults apply only when there is neither a usable knob nor a non-empty JSON
        // object. A knob of "{}" parses to an empty non-null map, skips this branch, and is
        // returned, clearing that route table.
        if (jsonMap.isEmpty() && knobMap == null) {
            if (KEY_CONFIG_BUCKET_ROUTE_NAMES.equals(key)) {
                return defaultBucketRouterNames();
            } else if (KEY_CONFIG_BUCKET_ROUTE_PREFIX.equals(key)) {
                return defaultBucketRouterPrefixes();
            } else if (KEY_CONFIG_BUCKET_ROUTE_FLAGS.equals(key)) {
                return defaultBucketRouterFlags();
            } else if (KEY_CONFIG_PIPELINE_ROUTE_NAMES.equals(key)) {
                return defaultPipelineRouterNames();
            } else if (KEY_CONFIG_PIPELINE_ROUTE_BUCKETS.equals(key)) {
                return defaultPipelineRouterBuckets();
            } else if (KEY_CONFIG_PIPELINE_ROUTE_FLAGS.equals(key)) {
                return defaultPipelineRouterFlags();
            }
            // Reached for a key that has no built-in default; returns the empty map.
            return jsonMap;
        }
        // Here the knob map wins when present; otherwise the non-empty JSON map is returned.
        return Objects.firstNonNull(knobMap, jsonMap);
    }

    /**
     * Keeps JSON key iteration order in a LinkedHashMap. Each value is turned into a string with
     * optString, so nested objects or numbers arrive as their text.
     */
    private static Map<String, String> toStringMap(final JSONObject jsonField) {
        final Map<String, String> map = new LinkedHashMap<>();
        // A missing JSON entry yields an empty map, which getRemoteRouterMap treats as absent.
        if (jsonField == null) {
            return map;
        }

        for (final Iterator<String> it = jsonField.keys(); it.hasNext(); ) {
            final String key = it.next();
            final String value = jsonField.optString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Returns the application context, not the context that was passed in, so callers get the
     * application-wide context.
     */
    public Context getAppContext() {
        return context.getApplicationContext();
    }

    /**
     * Returns the fixed constant; neither knobs nor the synced JSON can change it.
     */
    public String getArcusAppConfigId(){
        return ARCUS_APP_CONFIG_ID;
    }
}
