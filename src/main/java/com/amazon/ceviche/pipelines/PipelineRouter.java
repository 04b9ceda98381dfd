package com.amazon.ceviche.pipelines;

import com.amazon.ceviche.Flags;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.p11.spy.nuts.and.bolts.Objects;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PipelineRouter {

    /**
     * Insertion order is kept, so when several masks match, the rule loaded first wins.
     */
    private final LinkedHashMap<Long, String> routeByFlags = new LinkedHashMap<>();
    private final Map<String, String> routeByBucket = new HashMap<>();
    private final Map<String, String> routeByName = new HashMap<>();

    public PipelineRouter(
            final Configuration configuration
    ) {
        // Routes are read once here; later configuration changes are not seen by this instance.
        load(configuration);
    }

    public String route(
            final String bucket, final String appPackageName, final String eventName,
            final long flags
    ) {
        // first try flags
        for (final long mask : routeByFlags.keySet()) {
            if (Flags.hasFlag(flags, mask)) {
                return routeByFlags.get(mask);
            }
        }

        // then try bucket
        if (routeByBucket.containsKey(bucket)) {
            return routeByBucket.get(bucket);
        }

        // then try by name, preferring eventName over appPackageName
        if (routeByName.containsKey(appPackageName) || routeByName.containsKey(eventName)) {
            // An eventName route wins over an appPackageName route; the appPackageName route is
            // used only when eventName has none.
            return Objects.firstNonNull(routeByName.get(eventName), routeByName.get(appPackageName));
        }

        // otherwise fall-back to minute pipeline
        return Pipeline.MINUTELY.getLabel();
    }

    private void load(
            final Configuration configuration
    ) {
        // map route by metric flag
        final Map<String, String> flagMap = configuration.getRemoteRouterMap(Configuration.KEY_CONFIG_PIPELINE_ROUTE_FLAGS);
        for (final Map.Entry<String, String> flagRule : flagMap.entrySet()) {
            // Keys must be decimal longs; a non-numeric key throws NumberFormatException and
            // aborts construction.
            routeByFlags.put(Long.parseLong(flagRule.getKey()), flagRule.getValue());
        }

        // map route by bucket
        routeByBucket.putAll(configuration.getRemoteRouterMap(Configuration.KEY_CONFIG_PIPELINE_ROUTE_BUCKETS));

        // map route by name
        routeByName.putAll(configuration.getRemoteRouterMap(Configuration.KEY_CONFIG_PIPELINE_ROUTE_NAMES));
    }

}
