/*
 * Broadcast receiver that reacts only to the START_BATCH_PURGE_TRANSPORT action. For that action
 * it injects its EnqueueJob and passes the context and intent on to schedule the batch purge
 * transport work.
 */
package com.amazon.ceviche.transport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.EnqueueJob;
import com.amazon.p11.spy.logging.Logg;

import javax.inject.Inject;

public class StartBatchPurgeTransportReceiver extends BroadcastReceiver {

  private static final String TAG = StartBatchPurgeTransportReceiver.class.getSimpleName();

  @Inject
  EnqueueJob enqueueJob;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Only the exact action starts the work; any other action, or none, is ignored.
    if (!"com.amazon.ceviche.action.START_BATCH_PURGE_TRANSPORT".equals(intent.getAction())) {
      Logg.d(TAG, "Ignoring action: " + intent.getAction());
      return;
    }

    Logg.d(TAG, "Starting batchpurgetransport service");
    // Injection happens only after the action check. Ignored broadcasts never touch the dependency
    // graph, and enqueueJob is set just before it is used.
    Deps.get().inject(this);

    enqueueJob.enqueueStartBatchPurgeTransportJob(context, intent);
  }
}
