/*
 * Records a metric when the app's version code differs from the one stored in preferences. It then
 * saves the new version code, so each change is counted once, on the first start that sees it.
 */
package com.amazon.ceviche;

import android.content.Context;

import com.amazon.ceviche.lifecycle.CevicheLifecycleListener;
import com.amazon.ceviche.metadata.AppMetadata;
import com.amazon.p11.spy.metrics.Metrics;
import com.amazon.p11.spy.preferences.Prefs;

public class LogCevicheVersion implements CevicheLifecycleListener {
    private final Metrics metrics;
    private final Prefs prefs;
    private final AppMetadata appMetadata;

    public LogCevicheVersion(Metrics metrics, Prefs prefs, AppMetadata appMetadata) {
        this.metrics = metrics;
        this.prefs = prefs;
        this.appMetadata = appMetadata;
    }

    @Override
    public void onStart(Context context) {
        // When nothing has been stored yet the default is -1, so the first start counts unless the
        // version code itself is -1.
        long previousVersion = prefs.getLong("updatedCevicheVersion", -1);
        long currentVersion = appMetadata.getAppVersionCode();

        // For example, with 41 stored and 42 current, this counts UpdatedCevicheVersion:42 and
        // stores 42. The next start finds them equal and does nothing.
        if (previousVersion != currentVersion) {
            metrics.count("UpdatedCevicheVersion:" + currentVersion);
            prefs.setLong("updatedCevicheVersion", currentVersion);
        }
    }
}
