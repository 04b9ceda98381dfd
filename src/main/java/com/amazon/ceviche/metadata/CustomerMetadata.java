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
    /**
     * The elapsed-realtime millisecond at which each value was last fetched; each cache expires
     * {@link #TTL} after its own fetch.
     */
    private volatile long elapsedTimePFM;
    private volatile String cachedCOR;
    private volatile long elapsedTimeCOR;

    private volatile String cachedDirectedId;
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
        if (cachedDirectedId == null || isExpired(elapsedTimeDirectedId)) {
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
        // PFM is fetched for the directed id current at that moment. A null PFM is requested
        // again on each call and returned as null.
        if (cachedPFM == null || isExpired(elapsedTimePFM)) {
            final String directedId = getDirectedId();
            final long start = System.nanoTime();
            cachedPFM = customerStore.getPFM(directedId);
            M.time("CustomerMetadata.GetPFM", System.nanoTime() - start);
            elapsedTimePFM = clock.elapsedRealtimeMilliseconds();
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
        if (cachedCOR == null || isExpired(elapsedTimeCOR)) {
            final long start = System.nanoTime();
            final String directedId = getDirectedId();
            cachedCOR = customerStore.getCOR(directedId);
            M.time("CustomerMetadata.GetCOR", System.nanoTime() - start);
            elapsedTimeCOR = clock.elapsedRealtimeMilliseconds();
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
     * Whether a value fetched at the given elapsed-realtime millisecond has outlived {@link #TTL}.
     * The fields are volatile, but the check and fetch are separate steps, so concurrent callers
     * may both fetch and the last write stays.
     */
    private boolean isExpired(long elapsedTimeFetched) {
        return clock.elapsedRealtimeMilliseconds() - elapsedTimeFetched >= TTL;
    }
}
