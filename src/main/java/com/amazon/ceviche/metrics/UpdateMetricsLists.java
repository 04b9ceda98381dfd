/*
 * Reacts to configuration updates by pushing the metrics blacklist and the rate-limited set from
 * the new Configuration to M. The blacklist is sent first and the rate-limited set second. Both
 * are logged only when debug logging is enabled.
 */
package com.amazon.ceviche.metrics;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.configuration.OnConfigurationUpdated;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Set;

/**
 * Provide a method to update metric lists with the current configuration
 */
public class UpdateMetricsLists implements OnConfigurationUpdated {

    private static final String TAG = UpdateMetricsLists.class.getSimpleName();

    @Override
    public void onConfigurationUpdated(final Configuration configuration) {
        final Set<String> blacklist = configuration.metricsBlacklist();

        if (Logg.isDebugLoggable()) {
      Logg.d(TAG, "Updating metrics blacklist: %s", blacklist);
        }

      // The set is passed to M as is, without a null check or copy here; how M applies it to its
      // reporter is handled outside this class.
      M.setBlacklist(blacklist);

        final Set<String> rateLimited = configuration.metricsRateLimited();

        if (Logg.isDebugLoggable()) {
      Logg.d(TAG, "Updating metrics rate limited list: %s", rateLimited);
        }

      // If the configuration returns null, this call passes null on. A MetricsRateLimiter
      // receiving it keeps its existing set.
      M.setRateLimited(rateLimited);
    }
}
