/*
 * A JobIntentService that, for the START_AD_HOC_BATCHING action, injects two AdHocBatcher fields
 * and runs them one after the other with the ASAP and then the MINUTELY pipeline labels; other
 * actions return without injecting anything.
 */
package com.amazon.ceviche.batching;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.pipelines.Pipeline;
import com.amazon.p11.spy.logging.Logg;

import javax.inject.Inject;

public class StartAdHocBatchingService extends JobIntentService {

    private static final String TAG = StartAdHocBatchingService.class.getSimpleName();

    @Inject
    AdHocBatcher batcherAsap;

    @Inject
    AdHocBatcher batcherMinutely;

    @Override
    protected void onHandleWork(Intent intent) {
        if (!"com.amazon.ceviche.action.START_AD_HOC_BATCHING".equals(intent.getAction())) {
            Logg.d(TAG, "Ignoring " + intent.getAction());
            return;
        }

        // Both batchers stay null until this call, so it must come before either batch call.
        Deps.get().inject(this);
        Logg.i(TAG, "ad-hoc batching: start");

        batcherAsap.batch(Pipeline.ASAP.getLabel());

        // Starts only after the ASAP batch call returns, since the two calls run in sequence on
        // the same thread.
        batcherMinutely.batch(Pipeline.MINUTELY.getLabel());

        Logg.i(TAG, "ad-hoc batching: end");
    }
}
