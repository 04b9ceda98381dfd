/*
 * Broadcast receiver that handles only the SCHEDULE_ASAP_PIPELINE action. For that action it
 * injects its AsapWorkScheduler and asks it to schedule the ASAP pipeline work. Any other action
 * is logged and ignored.
 */
package com.amazon.ceviche.pipelines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.pipelines.asap.AsapWorkScheduler;
import com.amazon.p11.spy.logging.Logg;

import javax.inject.Inject;

public class StartAsapPipelineScheduler extends BroadcastReceiver {

    private static final String TAG = StartAsapPipelineScheduler.class.getSimpleName();

    @Inject
    AsapWorkScheduler scheduler;

    @Override
    public void onReceive(
            final Context context,
            final Intent intent
    ) {
        if (!"com.amazon.ceviche.action.SCHEDULE_ASAP_PIPELINE".equals(intent.getAction())) {
            Logg.i(TAG, "Ignoring action: " + intent.getAction());
            return;
        }

        Logg.i(TAG, "Starting Scheduler");
        // Injection happens only after the action check, so scheduler stays null until here. It
        // must come before the schedule call.
        Deps.get().inject(this);
        try {
            scheduler.schedule();
        } catch (final Exception e) {
            Logg.e(TAG, e.toString());
        }
    }

}
