/*
 * Clears pending ASAP pipeline work and reschedules it only if ASAP events remain in the database.
 * It lists WorkManager work tagged AsapPipeliner, cancels each item still ENQUEUED and reports how
 * many were cancelled. It then calls AsapWorkScheduler.scheduleIfAsapEvents, so a new request is
 * built only when events are waiting.
 */
package com.amazon.ceviche.pipelines.asap;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class AsapPipelineResetter {

    private static final String TAG = AsapPipelineResetter.class.getSimpleName();

    private Context context;
    private AsapWorkScheduler asapWorkScheduler;

    public AsapPipelineResetter(Context context, AsapWorkScheduler asapWorkScheduler) {
        this.context = context;
        this.asapWorkScheduler = asapWorkScheduler;
    }

    public void resetAsapPipeline() {
        final WorkManager instance = WorkManager.getInstance(context);

        int asapCancelledCount = 0;
        try {
            // Blocks until WorkManager returns the list. If this fails, no work is cancelled, but
            // execution still falls through to the count and the reschedule.
            final List<WorkInfo> infos = instance.getWorkInfosByTag(AsapWorkScheduler.ASAP_PIPELINE_SCHEDULER).get();
            for (WorkInfo info : infos) {
                // Only ENQUEUED work is cancelled; running, blocked and finished items are left
                // alone.
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    instance.cancelWorkById(info.getId());
                    asapCancelledCount++;
                }
            }
        } catch (final ExecutionException | InterruptedException e) {
            Logg.e(TAG, "Unable to reset AsapPipeliner.", e);
            M.error(TAG + "." + e.getClass().getSimpleName());
        }
        // The count is reported even after a failed lookup, so a value of 0 can mean either that
        // nothing was pending or that the lookup failed.
        M.count(TAG + ".AsapPipelineCancelled", asapCancelledCount);

        // Passing TAG makes the scheduler's metric name
        // AsapScheduler.ScheduleIf.AsapPipelineResetter.Events.
        asapWorkScheduler.scheduleIfAsapEvents(TAG);
    }

}
