/*
 * Persists each guard scope's failure count and next time to try as two long entries in Prefs,
 * keyed by the scope name. reset() removes both keys, so the getters fall back to their defaults
 * of 0 failures and -1, which Guard reads as no backoff.
 */
package com.amazon.p11.spy.guard;

import com.amazon.p11.spy.preferences.Prefs;

/**
 * Store guard attributes to local {@link Prefs}.
 */
public class PrefsGuardStorage implements GuardStorage {
    private final Prefs prefs;

    public PrefsGuardStorage(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void reset(String scope) {
        this.prefs.remove(keyFailures(scope));
        this.prefs.remove(keyNextTimeToTry(scope));
    }

    @Override
    public void failure(String scope, long nextTimeToTryMilliseconds) {
        String failureKey   = keyFailures(scope);
        long failures       = getFailures(scope) + 1;

        this.prefs.setLong(failureKey, failures);
        // The time is written even when it is -1, so a failure below the threshold replaces any
        // earlier backoff time.
        this.prefs.setLong(keyNextTimeToTry(scope), nextTimeToTryMilliseconds);
    }

    @Override
    public long getFailures(String scope) {
        return this.prefs.getLong(keyFailures(scope), 0);
    }

    @Override
    public long getNextTimeToTryMilliseconds(String scope) {
        return this.prefs.getLong(keyNextTimeToTry(scope), -1);
    }

    private String keyFailures(String scope) {
        return "guard." + scope + ".failures";
    }

    private String keyNextTimeToTry(String scope) {
        return "guard." + scope + ".nextTimeToTryMs";
    }
}
