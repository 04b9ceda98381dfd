/*
 * Chooses the endpoint URL to use on each call. A per-device percentile from 0 to 99 is created
 * once and stored in Prefs, then compared with two configured percentages. Low percentiles route
 * by the customer's PFM, high ones by the home region, and the rest use the default key. The
 * chosen key is looked up first in the configured URLs and then in the injected endpoint map, with
 * the default endpoint URL as the final fallback.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.nuts.and.bolts.Objects;
import com.amazon.p11.spy.preferences.Prefs;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Determines which endpoint this device should communicate with.
 * Routes traffic based on the configuration.
 */
public class EndpointRouter {
    private static final String TAG = EndpointRouter.class.getSimpleName();
    private static final String PREFS_KEY_ENABLED_HR = "EnabledPercentileHR";
    private static final String DEFAULT_ENDPOINT_KEY = "default";

    private final Configuration configuration;
    private final Prefs prefs;
    private final CustomerMetadata customerMetadata;
    private final KarmaWrapper karmaWrapper;
    private final Map<String, String> endpoints;
    /**
     * Overwritten by every route call with the key chosen last.
     */
    private String endpointKey;

    public EndpointRouter(Map<String, String> endpoints,
                          Configuration configuration,
                          CustomerMetadata customerMetadata,
                          KarmaWrapper karmaWrapper,
                          Prefs prefs) {
        this.endpoints = endpoints;
        this.configuration = configuration;
        this.customerMetadata = customerMetadata;
        this.karmaWrapper = karmaWrapper;
        this.prefs = prefs;
    }

    /**
     * Determines which endpoint to route with.
     *
     * @return the endpoint url, falling back to the default endpoint url
     */
    public String route() {
        // A value of -1 marks that no percentile is stored yet; nextLong(100) then draws 0 to 99
        // and saves it, so later calls put the device in the same bucket.
        long enabledPercentileHR = prefs.getLong(PREFS_KEY_ENABLED_HR, -1);
        if (enabledPercentileHR < 0) {
            enabledPercentileHR = ThreadLocalRandom.current().nextLong(100);
            prefs.setLong(PREFS_KEY_ENABLED_HR, enabledPercentileHR);
        }

        // PFM is tested first, so if the two ranges overlap, the PFM route wins.
        if (shouldRouteWithPfm(enabledPercentileHR)) {
            endpointKey = customerMetadata.getPFM();
            Logg.d(TAG, String.format("Routing with pfm, endpointKey = %s", endpointKey));
            M.count("EndpointRouter.routeWithPfm");
        } else if (shouldRouteWithHomeRegion(enabledPercentileHR)) {
            endpointKey = karmaWrapper.getHomeRegion();
            Logg.d(TAG, String.format("Routing with home region, endpointKey = %s", endpointKey));
            M.count("EndpointRouter.routeWithHomeRegion");
        } else {
            endpointKey = DEFAULT_ENDPOINT_KEY;
            M.count("EndpointRouter.routeWithDefaultEndpoint");
        }

        final Map<String, String> config = configuration.urls();
        // For the chosen key, a URL from configuration comes first and the injected map is the
        // fallback; the default URL is resolved the same way.
        String endpointUrl = Objects.firstNonNull(config.get(endpointKey), endpoints.get(endpointKey));
        String defaultEndpointUrl = Objects.firstNonNull(config.get(DEFAULT_ENDPOINT_KEY), endpoints.get(DEFAULT_ENDPOINT_KEY));

        // When neither source has a URL for the chosen key, the default-endpoint counter is also
        // bumped and the default URL is returned instead.
        if (endpointUrl == null) {
            M.count("EndpointRouter.routeWithDefaultEndpoint");
        }
        return Objects.firstNonNull(endpointUrl, defaultEndpointUrl);
    }

    private boolean shouldRouteWithPfm(long enabledPercentileHR) {
        // With routeWithPfmPercent 10, percentiles 0 to 9 route by PFM; with 0, no device does.
        return enabledPercentileHR < configuration.routeWithPfmPercent();
    }

    private boolean shouldRouteWithHomeRegion(long enabledPercentileHR) {
        // With routeWithHomeRegionPercent 20, the threshold is 80, so percentiles 80 to 99 use the
        // home region; with 0 the threshold is 100, which no percentile reaches.
        return enabledPercentileHR >= 100 - configuration.routeWithHomeRegionPercent();
    }
}
