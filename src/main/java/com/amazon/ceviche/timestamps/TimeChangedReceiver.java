/*
 * Reacts to the platform time-sync broadcast by handing it to a background job. When configured,
 * it also forwards the old and new clock values to a separate native service over a Binder.
 * onReceive filters the action, injects its fields, starts the asynchronous service lookup and
 * enqueues the job. The lookup callback stores the binder in a field and then sends a one-way
 * transaction.
 */
package com.amazon.ceviche.timestamps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.EnqueueJob;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.neo.service.api.BinderUtils;
import com.amazon.neo.service.api.ServiceCallback;
import com.amazon.p11.spy.logging.Logg;

public class TimeChangedReceiver extends BroadcastReceiver {

	private static final String TAG = TimeChangedReceiver.class.getSimpleName();
	private static final String ACTION_TIME_SYNC = "com.amazon.fireos.service.timeservice.clock.TIME_SYNC";
	private static final String EXTRA_OLD_TIME = "com.amazon.fireos.service.timeservice.clock.OLD_TIME_MILLIS";
	private static final String EXTRA_NEW_TIME = "com.amazon.fireos.service.timeservice.clock.NEW_TIME_MILLIS";
	private static final int TIME_SYNC_API = 1;

	/**
	 * Written by the lookup callback and read by startNativeCevicheTimeSync; it stays null until a
	 * connection succeeds, and it is reset to null when a lookup fails.
	 */
	private IBinder nativeCevicheService = null;

	EnqueueJob enqueueJob;
    Configuration configuration;

	@Override
	public void onReceive(Context context, final Intent intent) {
		if (!ACTION_TIME_SYNC.equals(intent.getAction())) {
			if (Logg.isDebugLoggable()) {
				Logg.d(TAG, "Ignoring action: " + intent.getAction());
			}
			return;
		}

		if (Logg.isDebugLoggable()) {
			Logg.d(TAG, "Received TIME_SET intent");
		}

		// Fields are injected only after the action check, so ignored broadcasts never touch the
		// dependency graph. configuration and enqueueJob are null before this line.
		Deps.get().inject(this);

		if (configuration.isNativeCevicheEnabled()) {
			Logg.d(TAG, "NEO Framework is enabled");
			updateNativeCevicheTime(intent);
		}

		// Runs whether or not the native path was taken, and does not wait for the asynchronous
		// service lookup to finish.
		enqueueJob.enqueueTimeSyncedJob(context,intent);
	}

	private void updateNativeCevicheTime(final Intent intent) {
		final BinderUtils binderUtils = new BinderUtils.Builder().build();
		final ServiceCallback serviceCallback = new ServiceCallback() {
			@Override
			public void onServiceConnected(String componentName, IBinder binder) {
				nativeCevicheService = binder;
				// Sending the time sync intent
				startNativeCevicheTimeSync(intent);
			}

			@Override
			public void onServiceFailed(String componentName, String message) {
				nativeCevicheService = null;
				Logg.e(TAG, message);
			}
		};

		binderUtils.getService(configuration.getNativeCevichePackageName(), serviceCallback);
	}

	private void startNativeCevicheTimeSync(final Intent intent) {
		if (intent == null) {
			Logg.e(TAG, "Invalid time sync intent.");
			return;
		}

		// Covers a connection callback that delivered a null binder.
		if (nativeCevicheService == null) {
			Logg.e(TAG, "Invalid native ceviche binder.");
			return;
		}

		final Parcel timeSyncApiParcel = Parcel.obtain();
		try {
			// Called when the system clock is synced
			final long oldTime = intent.getLongExtra(EXTRA_OLD_TIME, 0);
			final long newTime = intent.getLongExtra(EXTRA_NEW_TIME, 0);

			// The receiving side must read two longs in this order: old time, then new time.
			// Either value is 0 when its extra is missing from the intent.
			timeSyncApiParcel.writeLong(oldTime);
			timeSyncApiParcel.writeLong(newTime);
			// The call does not wait for the remote side, so no reply parcel is passed.
			if (!nativeCevicheService.transact(TIME_SYNC_API, timeSyncApiParcel, null, IBinder.FLAG_ONEWAY)) {
				Logg.e(TAG, "Error sending time sync to native ceviche.");
			}
		} catch (RemoteException e) {
			Logg.e(TAG, "Exception sending time sync.", e);
		} finally {
			// Recycling in finally returns the parcel to the pool after success, a false result or
			// a RemoteException.
			timeSyncApiParcel.recycle();
		}
	}
}
