/*
 * JobIntentService worker for the batch purge transport. onHandleWork checks the action, injects
 * BatchPurgeTransport, and starts it with a callback that only logs when the job reports it has
 * finished.
 */
package com.amazon.ceviche.transport;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.OnJobFinished;
import com.amazon.p11.spy.logging.Logg;

import javax.inject.Inject;

public class StartBatchPurgeTransportService extends JobIntentService {

  private static final String TAG = StartBatchPurgeTransportService.class.getSimpleName();

  @Inject
  BatchPurgeTransport batchPurgeTransport;

  @Override
  protected void onHandleWork(Intent intent) {
    // Same action rule as the receiver: only the exact action passes.
    if (!"com.amazon.ceviche.action.START_BATCH_PURGE_TRANSPORT".equals(intent.getAction())) {
      Logg.d(TAG, "Ignoring action: " + intent.getAction());
      return;
    }

    // Injected only after the action check passes, and before batchPurgeTransport is first used.
    Deps.get().inject(this);

    Logg.d(TAG, "batch purge transport: start");
    // onHandleWork returns right after start. Whether the finished callback logs before or after
    // that return depends on BatchPurgeTransport.
    batchPurgeTransport.start(new OnJobFinished() {
      @Override
      public void finished() {
        Logg.d(TAG, "batch purge transport: end");
      }
    });
  }
}
