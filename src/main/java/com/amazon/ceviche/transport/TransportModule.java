/*
 * Supplies the pieces the transport layer is built from: an HTTP client, retry limits, a Retry
 * assembled from three strategy factories, and a Guard whose storage sits on Prefs. It also
 * supplies the endpoint and source-group lookup tables, a KarmaWrapper over the app context, and a
 * user-build flag. Most values come straight from the Configuration passed in, and each factory
 * class in this package calls exactly one of these methods. provideSourceGroups takes the same
 * kind of flag that provideIsUserBuild derives from the OS build type.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.buckets.Bucket;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.DeviceMetadata;
import com.amazon.p11.spy.guard.ExponentialGuardBackoffStrategy;
import com.amazon.p11.spy.guard.Guard;
import com.amazon.p11.spy.guard.PrefsGuardStorage;
import com.amazon.p11.spy.preferences.Prefs;
import com.amazon.p11.spy.retries.ExponentialBackoffStrategyFactory;
import com.amazon.p11.spy.retries.HttpResponseCodeRetryResultStrategyFactory;
import com.amazon.p11.spy.retries.HttpRetryExceptionStrategyFactory;
import com.amazon.p11.spy.retries.Retry;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The class holds no state, so one instance can serve every factory; the three static methods need
 * no instance at all.
 */
public class TransportModule {

    /**
     * Each call builds a new client with OkHttp defaults, and nothing here caches it.
     */
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    /**
     * This value and the two below are passed through from Configuration with no range check, so a
     * zero or negative value reaches the consumer unchanged.
     */
    long provideInitialDelayMilliseconds(Configuration configuration) {
        return configuration.retriesInitialDelayMilliseconds();
    }

    long provideMaxDelayMilliseconds(Configuration configuration) {
        return configuration.retriesMaxDelayMilliseconds();
    }

    long provideMaxRetries(Configuration configuration) {
        return configuration.retriesMaxRetries();
    }

    /**
     * Forwards the three strategy factories into Retry in result, exception, backoff order and
     * adds no configuration of its own, unlike the guard below.
     */
    Retry provideRetryForBatchHttpClient(HttpResponseCodeRetryResultStrategyFactory retryResultStrategyFactory,
                                         HttpRetryExceptionStrategyFactory retryExceptionStrategyFactory,
                                         ExponentialBackoffStrategyFactory exponentialBackoffStrategyFactory) {
        return new Retry(retryResultStrategyFactory, retryExceptionStrategyFactory, exponentialBackoffStrategyFactory);
    }

    /**
     * Every call builds a new Guard with the configured failure threshold and an exponential
     * backoff bounded by the configured initial and maximum delays. Each of these Guards gets the
     * same id and a storage over the given Prefs.
     */
    Guard provideGuardForHttpBatchTransporter(Configuration configuration, Prefs prefs) {

        // The id is a plain literal, so renaming a class leaves it unchanged, while editing the
        // literal changes the id of every Guard built here.
        String guardId = "HttpBatchTransporter";

        return new Guard(
                guardId,
                configuration.guardHttpFailureThreshold(),
                new ExponentialGuardBackoffStrategy(
                        configuration.guardHttpInitialDelayMilliseconds(),
                        configuration.guardHttpMaxDelayMilliseconds()
                ),
                new PrefsGuardStorage(prefs)
        );
    }
    
    /**
     * Returns a new mutable map on each call, so one caller's edits never reach later calls. Many
     * keys share one of three URLs, and every value ends in a slash, which matters wherever a
     * stream name is appended with no separator, as TransportUrl.getURL does.
     */
    static Map<String, String> provideEndpoints() {

        final Map<String, String> endpointsMap = new HashMap<>();
        // "default" maps to the same URL as the NA key, so a caller that falls back to it lands
        // where NA keys do.
        endpointsMap.put("default", "https://collector-na.example/1/events/");
        endpointsMap.put("ATVPDKIKX0DER", "https://collector-na.example/1/events/");
        endpointsMap.put("A1F83G8C2ARO7P", "https://collector-eu.example/1/events/");
        endpointsMap.put("A1PA6795UKMFR9", "https://collector-eu.example/1/events/");
        endpointsMap.put("A21TJRUUN4KGV", "https://collector-eu.example/1/events/");
        endpointsMap.put("A1VC38T7YXB528", "https://collector-fe.example/1/events/");
        endpointsMap.put("NA", "https://collector-na.example/1/events/");
        endpointsMap.put("SA", "https://collector-na.example/1/events/");
        endpointsMap.put("EU", "https://collector-eu.example/1/events/");
        endpointsMap.put("IN", "https://collector-eu.example/1/events/");
        endpointsMap.put("FE", "https://collector-fe.example/1/events/");

        return endpointsMap;
    }
    
    /**
     * Picks one of two fixed tables by the flag: 31 entries for user builds and 13 otherwise. A
     * key missing from the chosen table makes Map.get return null, so keys listed only in the user
     * table map nowhere on other builds, and callers need their own fallback, such as the
     * "default" key both tables carry.
     */
    static Map<String, String> provideSourceGroups(boolean isUserBuild) {

        final Map<String, String> sourceGroupMap = new HashMap<>();

        if (isUserBuild) {
            // The default stream is the same test stream under either flag, so only explicitly
            // listed keys reach prod streams.
            sourceGroupMap.put("default", "com.amazon.p11.analytics.events.devices.na.test");
            sourceGroupMap.put("com.amazon.ceviche", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.launcher", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.livetv", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("FireTvKeyPolicyManager", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.devicecontrolsettings", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.devicecontrol", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.releasenotes", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.settings.v2", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.parentalcontrols", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.ftv.screensaver", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("GenericApplicationAdapter", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.vizzini", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.aca", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.quicksettings", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.oobe", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.ftv.profilepicker", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("RemoteFRO", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.hedwig", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.venezia", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.acr", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.winter.blonde", "com.amazon.p11.analytics.events.devices.na.test");
            sourceGroupMap.put("com.amazon.tv.partner", "com.amazon.tv.partner.global.prod");
            sourceGroupMap.put("ads", "com.amazon.fads.firetv.analytics.events.metrics.devices.global.prod");
            sourceGroupMap.put("ads.merch", "com.amazon.fads.firetv.analytics.events.metrics.devices.global.prod");
            // These keys come from Bucket labels rather than literals; if a label equalled another
            // key here, the later put would replace the earlier value.
            sourceGroupMap.put(Bucket.Partner_Priority.getLabel(), "com.amazon.FireTvPartnerDataReceiver.priority.events");
            sourceGroupMap.put(Bucket.Partner_Normal.getLabel(), "com.amazon.FireTvPartnerDataReceiver.normal.events");
            sourceGroupMap.put("com.amazon.tv.developer.dataservice", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.tv.ftvambient", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.adep", "com.amazon.p11.analytics.events.devices.global.prod");
            sourceGroupMap.put("com.amazon.audiohome", "com.amazon.p11.analytics.events.devices.global.prod");
        } else {
            // Here the listed keys go to test or beta streams.
            sourceGroupMap.put("default", "com.amazon.p11.analytics.events.devices.na.test");
            sourceGroupMap.put("com.amazon.ceviche", "com.amazon.p11.analytics.events.devices.na.test");
            sourceGroupMap.put("com.amazon.tv.launcher", "com.amazon.p11.analytics.events.devices.na.test");
            sourceGroupMap.put("com.amazon.winter.blonde", "com.amazon.p11.analytics.events.devices.na.test");
            sourceGroupMap.put("com.amazon.tv.partner", "com.amazon.tv.partner.global.test");
            sourceGroupMap.put("ads", "com.amazon.fads.firetv.analytics.events.metrics.devices.test");
            sourceGroupMap.put("ads.merch", "com.amazon.fads.firetv.analytics.events.metrics.devices.test");
            sourceGroupMap.put(Bucket.Partner_Priority.getLabel(), "com.amazon.FireTvPartnerDataReceiver.beta.priority.events");
            sourceGroupMap.put(Bucket.Partner_Normal.getLabel(), "com.amazon.FireTvPartnerDataReceiver.beta.normal.events");
            sourceGroupMap.put("com.amazon.tv.developer.dataservice", "com.amazon.p11.analytics.events.devices.na.test");
            sourceGroupMap.put("com.amazon.tv.ftvambient", "com.amazon.p11.analytics.events.devices.global.test");
            sourceGroupMap.put("com.amazon.adep", "com.amazon.p11.analytics.events.devices.global.test");
            sourceGroupMap.put("com.amazon.audiohome", "com.amazon.p11.analytics.events.devices.global.test");
        }
        return sourceGroupMap;
    }

    KarmaWrapper provideKarmaWrapper(Configuration configuration) {
        return new KarmaWrapper(configuration.getAppContext());
    }

    /**
     * With the constant on the left, a null build type gives false rather than an exception; the
     * match is exact, so "userdebug" or "User" also give false.
     */
    static boolean provideIsUserBuild(DeviceMetadata deviceMetadata) {
        return "user".equals(deviceMetadata.getOsBuildType());
    }
}
