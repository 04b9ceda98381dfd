/*
 * Listens for broadcasts and, only for the START_AD_HOC_BATCHING action, injects its EnqueueJob
 * and hands it the context and intent to schedule ad-hoc batching; any other action is logged and
 * dropped.
 */
package com.amazon.ceviche.batching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.EnqueueJob;
import com.amazon.p11.spy.logging.Logg;

import javax.inject.Inject;

public class StartAdHocBatchingReceiver extends BroadcastReceiver {

    private static final String TAG = StartAdHocBatchingReceiver.class.getSimpleName();

    @Inject
    EnqueueJob enqueueJob;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.amazon.ceviche.action.START_AD_HOC_BATCHING".equals(intent.getAction())) {
            Logg.d(TAG, "Ignoring action: " + intent.getAction());
            return;
        }

        Logg.d(TAG, "Starting ad-hoc batching service");
        // Injection happens only after the action check and must precede the next line, since
        // enqueueJob is unset until then.
        Deps.get().inject(this);
        enqueueJob.enqueueStartAdHocBatchingJob(context, intent);
    }
}
