package com.amazon.ceviche.metrics;

import com.amazon.p11.spy.nuts.and.bolts.Objects;

import java.util.HashSet;
import java.util.Set;

/**
 * Provides methods to determine if a given metric should be emitted or not. Maintains a cache of metrics that should not be emitted.
 */
public class MetricsBlacklist {
    /**
     * Volatile so a set swapped in by setBlacklist is seen by threads calling isBlacklisted
     * without locking.
     */
    private volatile Set<String> blacklist;

    public MetricsBlacklist() {
        this(new HashSet<>());
    }

    MetricsBlacklist(Set<String> blacklist) {
        // Stored by reference, not copied.
        this.blacklist = blacklist;
    }

    public boolean isBlacklisted(String metric) {
        return blacklist.contains(metric);
    }

    public void setBlacklist(Set<String> newBlacklist) {
        blacklist = Objects.firstNonNull(newBlacklist, blacklist);
    }

}
