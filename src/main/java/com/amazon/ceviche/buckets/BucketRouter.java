package com.amazon.ceviche.buckets;

import com.amazon.ceviche.Flags;
import com.amazon.ceviche.configuration.Configuration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * We initialize this once at service startup, and reference it for subsequent calls to
 * {@link #route(String, String, long)} for routing a given event into a given bucket.
 */
public class BucketRouter {
    /**
     * Insertion order follows the configuration map, and it decides which flag wins when several
     * are set.
     */
    private final Map<Long, String> routeByFlags = new LinkedHashMap<>();  // highest -> lowest priority
    private final Map<String, String> routeByName = new HashMap<>(); // lowest priority
    private final Map<String, String> routeByPrefix = new LinkedHashMap<>(); // 2nd lowest priority

    public BucketRouter(Configuration configuration) {
        load(configuration);
    }

    /**
     * Uses the route of the first configured flag present in the given flags.
     * If we have no flag match, we'll fall back to the event name prefix and then the exact event name.
     */
    public String route(String defaultAppId, String eventName, long flags) {
        // Flags outrank both name rules, and the first matching flag in load order wins.
        for (Long flag : routeByFlags.keySet()) {
            if (Flags.hasFlag(flags, flag)) {
                return routeByFlags.get(flag);
            }
        }

        if (eventName == null) { // no name to work with
            return defaultAppId;
        }
        // Prefix beats exact name, and with overlapping prefixes the first one loaded wins: "ad"
        // before "ads" catches "ads_click" as "ad".
        for (Map.Entry<String, String> entry : routeByPrefix.entrySet()) {
            if (eventName.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }

        // Finally, we'll fall back to the app id for the routeByName configuration
        return routeByName.containsKey(eventName) ? routeByName.get(eventName) : defaultAppId;
    }

    /**
     * Load our routes from configuration.
     */
    private void load(Configuration configuration) {
        for (Map.Entry<String, String> entry :
                configuration.getRemoteRouterMap(Configuration.KEY_CONFIG_BUCKET_ROUTE_FLAGS).entrySet()) {
            // Keys must be decimal longs; a non-numeric key throws NumberFormatException and stops
            // construction.
            routeByFlags.put(Long.parseLong(entry.getKey()), entry.getValue());
        }

        routeByName.putAll(configuration.getRemoteRouterMap(Configuration.KEY_CONFIG_BUCKET_ROUTE_NAMES));
        routeByPrefix.putAll(configuration.getRemoteRouterMap(Configuration.KEY_CONFIG_BUCKET_ROUTE_PREFIX));
    }
}
