package com.amazon.ceviche.metadata;

import com.amazon.ceviche.time.Clock;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.p11.spy.metrics.M;

import java.util.concurrent.TimeUnit;

/**
 * Provides information about the current customer.
 */
public class CustomerMetadata {
    public static final String UNKNOWN = "<unknown>";

    /**
     * Values fetched from IPC service are cached while valid.
     */
    static final long TTL = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);

    private final MAPAccountManager mapAccountManager;
    private final CustomerStore customerStore;
    private final ActiveProfileInfo activeProfileInfo;

    private final Clock clock;

    private volatile String cachedPFM;
    private volatile String cachedCOR;

    private volatile String cachedDirectedId;
    /**
     * This is the elapsed-realtime millisecond at which the directed id was last fetched, and the
     * PFM and COR caches expire on this same timestamp.
     */
    private volatile long elapsedTimeDirectedId;

    public CustomerMetadata(MAPAccountManager mapAccountManager, CustomerStore customerStore, ActiveProfileInfo activeProfileInfo, Clock clock) {
        this.mapAccountManager = mapAccountManager;
        this.customerStore = customerStore;
        this.activeProfileInfo = activeProfileInfo;
        this.clock = clock;
    }

    /**
     * Provides the directed id of the currently logged in user.
     *
     * Note, the returned value will be cached up to {@link #TTL} milliseconds.
     */
    public String getDirectedId() {
        // With a TTL of 300,000 ms, a value fetched at 1,000,000 is refetched on the first call at
        // or after 1,300,000. A null account is not cached, so it is requested again on every
        // call.
        if (cachedDirectedId == null || isExpired()) {
            final long start = System.nanoTime();
            cachedDirectedId = mapAccountManager.getAccount();
            M.time("CustomerMetadata.GetDirectedId", System.nanoTime() - start);
            elapsedTimeDirectedId = clock.elapsedRealtimeMilliseconds();
        }

        // Callers get "<unknown>" rather than null when the account manager has no account to
        // return.
        return cachedDirectedId == null ? UNKNOWN : cachedDirectedId;
    }

    /**
     * Provides the Profile Family Member for the logged in user.
     *
     * Note, the returned value will be cached up to {@link #TTL} milliseconds.
     */
    public String getPFM() {
        // Expiry is checked before getDirectedId refreshes the shared timestamp, so this call
        // fetches PFM for the new id. A null PFM is requested again on each call and returned as
        // null.
        if (cachedPFM == null || isExpired()) {
            final String directedId = getDirectedId();
            final long start = System.nanoTime();
            cachedPFM = customerStore.getPFM(directedId);
            M.time("CustomerMetadata.GetPFM", System.nanoTime() - start);
        }

        return cachedPFM;
    }

    /**
     * Provides the Customer of Record.
     *
     * Note, the returned value will be cached up to {@link #TTL} milliseconds.
     */
    public String getCOR() {
        // Timing starts before getDirectedId, so the GetCOR metric also includes any directed-id
        // refresh.
        if (cachedCOR == null || isExpired()) {
            final long start = System.nanoTime();
            final String directedId = getDirectedId();
            cachedCOR = customerStore.getCOR(directedId);
            M.time("CustomerMetadata.GetCOR", System.nanoTime() - start);
        }

        return cachedCOR;
    }

    public String getDirectedProfileId() {
        String cachedDirectedProfileId = activeProfileInfo.getDirectedProfileId();
        return cachedDirectedProfileId == null ? UNKNOWN : cachedDirectedProfileId;
    }

    public boolean isChildProfile() {
        return activeProfileInfo.isChildProfile();
    }

    /**
     * All three caches share one timestamp, and whichever getter runs first after expiry resets
     * it, so the others keep their cached values for another TTL. The fields are volatile, but the
     * check and fetch are separate steps, so concurrent callers may both fetch and the last write
     * stays.
     */
    private boolean isExpired() {
        return clock.elapsedRealtimeMilliseconds() - elapsedTimeDirectedId >= TTL;
    }
}
