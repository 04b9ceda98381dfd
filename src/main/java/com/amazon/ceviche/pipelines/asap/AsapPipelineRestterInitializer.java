/*
 * Lifecycle listener that, when onStart fires, records a start metric and resets the ASAP pipeline
 * through AsapPipelineResetter.
 */
package com.amazon.ceviche.pipelines.asap;

import android.content.Context;

import com.amazon.ceviche.lifecycle.CevicheLifecycleListener;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

public class AsapPipelineRestterInitializer implements CevicheLifecycleListener {

    private static final String TAG = AsapPipelineRestterInitializer.class.getSimpleName();

    private final AsapPipelineResetter resetter;

    public AsapPipelineRestterInitializer(
            final AsapPipelineResetter resetter
    ) {
        this.resetter = resetter;
    }

    @Override
    public void onStart(
            final Context context
    ) {
        M.count(TAG + ".Listener.Started");
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "onStart");
        }

        // The reset runs on the thread that calls onStart and blocks while it waits on WorkManager
        // queries.
        resetter.resetAsapPipeline();
    }

}
