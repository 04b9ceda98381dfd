package com.amazon.ceviche;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.eventserializer.SerializedEvent;
import com.amazon.neo.service.api.BinderUtils;
import com.amazon.neo.service.api.ServiceCallback;
import com.amazon.p11.spy.logging.Logg;

import java.io.IOException;
import java.util.Collections;

/**
 * Sends external (intent) events directly to the native ceviche service over binder IPC.
 * Events that cannot be delivered are kept in the EventBatch and retried on the next send.
 */

public class NativeIntentEventsTracker {
    private static final String TAG = "NativeIntentEventsTracker";
    private final BinderUtils binderUtils;
    private final Configuration configuration;
    private final EventBatch eventBatch;
    private final EventFactory eventFactory;
    private final EventSerializer eventSerializer;
    /**
     * Shared by every callback. Each successful bind overwrites it and each failed bind clears it.
     */
    private IBinder nativeCevicheService = null;

    public NativeIntentEventsTracker(
            BinderUtils binderUtils,
            Configuration configuration,
            EventBatch eventBatch,
            EventFactory eventFactory,
            EventSerializer eventSerializer) {
        this.binderUtils = binderUtils;
        this.configuration = configuration;
        this.eventBatch = eventBatch;
        this.eventFactory = eventFactory;
        this.eventSerializer = eventSerializer;
    }

    /**
     * Only events with a non-empty appName go to the native service, and only when
     * sendToNativeServicePercent() is above zero.
     */
    public void sendEvent(final String eventName, final String appName, final Props props) {
        final boolean sendToNativeCeviche = shouldSendToNativeService();
        final boolean isExternalEvent = appName != null && !appName.isEmpty();
        if (sendToNativeCeviche && isExternalEvent) {
            try {
                final Event event = eventFactory.createExternal(eventName, props, appName);
                final SerializedEvent serializedEvent = eventSerializer.serialize(event);
                sendEventViaBinder(serializedEvent);
            } catch (IOException | InterruptedException e) {
                Logg.e(TAG, "Failed to serialize external event. Dropping event.");
            }
        } else {
            Logg.d(TAG, "Aborting sending external event to native: sentToNativeCeviche="
                    + sendToNativeCeviche + ", isExternalEvent=" + isExternalEvent);
        }

        // Also, check if buffered events exists in EventBatch. If exists, send them to the NativeCeviche.
        if (eventBatch.hasEvents()) {
            // Runs even when the new event was skipped. Each flushed event binds again and goes
            // back into the batch if delivery fails.
            for (SerializedEvent bufferedEvent : eventBatch.flush()) {
                sendEventViaBinder(bufferedEvent);
            }
        }
    }

    /**
     * Any positive value enables sending; the value is not used as a sampling ratio here.
     */
    private boolean shouldSendToNativeService() {
        return (configuration.sendToNativeServicePercent() > 0);
    }

    /**
     * Each call binds through getService. The event is sent only from the connect callback, so
     * delivery does not finish inside sendEvent.
     */
    private void sendEventViaBinder(final SerializedEvent event) {
        ServiceCallback callback = new ServiceCallback() {
            @Override
            public void onServiceConnected(String serviceName, IBinder binder) {
                Logg.d(TAG, "onServiceConnected: " + serviceName);
                // Must be set before send(), which reads this field rather than binder.
                nativeCevicheService = binder;
                if (!send(event)) {
                    Logg.e(TAG, "Failed to send to native ceviche");
                    // Add failed to send events to batch.
                    eventBatch.addAll(Collections.singletonList(event));
                }
            }

            @Override
            public void onServiceFailed(String serviceName, String message) {
                Logg.e(TAG, "onServiceFailed: " + serviceName + ", errMessage: " + message);
                // On failure to bind service, add events to batch.
                eventBatch.addAll(Collections.singletonList(event));
                nativeCevicheService = null;
            }
        };
        String nativeCevichePackageName = configuration.getNativeCevichePackageName();
        binderUtils.getService(nativeCevichePackageName, callback);
    }

    /**
     * Sends the event to the native ceviche service via binder IPC.
     */
    private boolean send(final SerializedEvent event) {
        // A null bundle means deserialization failed; the caller then puts the event back into the
        // batch.
        final Bundle payload = createEventBundle(event);
        if (payload == null) {
            Logg.e(TAG, "Error sending event bundle: Android bundle is null.");
            return false;
        } else if (nativeCevicheService == null) {
            Logg.e(TAG, "Invalid NativeCeviche Binder");
            return false;
        } else {
            final Parcel data = Parcel.obtain();
            final Parcel result = Parcel.obtain();
            try {
                final com.amazon.neo.service.api.Bundle bundle = new com.amazon.neo.service.api.Bundle(payload);
                // Non-null marker, then a length placeholder that is patched after the bundle is written.
                data.writeInt(1);
                int offset = data.dataPosition();
                data.writeInt(-1);
                int start = data.dataPosition();
                bundle.writeToParcel(data, 0);
                int end = data.dataPosition();
                data.setDataPosition(offset);
                // Example: with start 8 and end 128, the length 120 replaces the -1 placeholder.
                data.writeInt(end - start);
                // Restores the write position so that nothing written after the bundle overwrites
                // it.
                data.setDataPosition(end);

                // Flags 0 make this a synchronous call. A false result counts as a failed send.
                if (!nativeCevicheService.transact(BINDER_CALL_ID_SEND, data, result, 0)) {
                    Logg.e(TAG, "Error sending metric to native ceviche.");
                    return false;
                }
            } catch (RemoteException e) {
                Logg.e(TAG, "Exception sending events:", e);
                return false;
            } finally {
                data.recycle();
                result.recycle();
            }
            Logg.i(TAG, "Event sent to NativeCeviche successfully");
            return true;
        }
    }

    /** Creates a bundle associated with the event (compatible with native ceviche's format).*/
    private Bundle createEventBundle(final SerializedEvent event) {
        final String data;
        try {
            // The bundle carries the deserialized payload under "data", next to the event's
            // metadata fields.
            data = eventSerializer.deserialize(event.getSerialized());
            // Copies the event fields into the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("app_name", event.getAppPackageName());
            bundle.putLong("timestamp", event.getTrackedTimestamp());
            bundle.putString("id", event.getId());
            bundle.putLong("flags", event.getFlags());
            bundle.putString("event_name", event.getEventName());
            bundle.putString("data", data);
            return bundle;
        } catch (IOException | InterruptedException e) {
            Logg.e(TAG, "Exception deserialize event into parcel", e);
            return null;
        }
    }

    /**
     * Transaction code passed to transact() for every send.
     */
    private static final int BINDER_CALL_ID_SEND = 0;
}
