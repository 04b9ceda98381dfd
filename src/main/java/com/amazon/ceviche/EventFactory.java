/*
 * Builds Event objects whose properties carry standard metadata. Both create paths first call
 * annotateBaseProps, which adds the device serial number, the event name, a generated ID and a UTC
 * timestamp. The timestamp is taken from one clock reading that also becomes the event's tracking
 * time. create then adds this app's name, version and process details and an optional source
 * activity. createExternal instead records another app's name. The clock and ID generator can be
 * swapped through the four-argument constructor.
 */
package com.amazon.ceviche;

import com.amazon.ceviche.metadata.AppMetadata;
import com.amazon.ceviche.metadata.DeviceMetadata;
import com.amazon.ceviche.metadata.EventMetadataKeys;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.Date;
import java.util.UUID;

public class EventFactory {
    private static final String TAG = "EventFactory";

    private final AppMetadata appMetadata;
    private final DeviceMetadata deviceMetadata;

    private final Clock clock;
    private final IdGenerator idGenerator;

    EventFactory(AppMetadata appMetadata,
                 DeviceMetadata deviceMetadata) {
        // The default wiring uses the system clock and random UUIDs.
        this(appMetadata, deviceMetadata, new Clock(), new UuidIdGenerator());
    }

    EventFactory(AppMetadata appMetadata,
                 DeviceMetadata deviceMetadata,
                 Clock clock,
                 IdGenerator idGenerator
    ) {
        this.appMetadata = appMetadata;
        this.deviceMetadata = deviceMetadata;

        this.clock = clock;
        this.idGenerator = idGenerator;
    }

    public Event create(String eventName, Props eventProperties, String sourceActivity) {
        // One Date is read here and used for both the TIMESTAMP property and the tracking time, so
        // the two always agree.
        Date timestamp = clock.now();
        Props props = annotateBaseProps(eventName, eventProperties, timestamp);
        props.put(EventMetadataKeys.APP_NAME, appMetadata.getAppName());
        props.put(EventMetadataKeys.APP_VERSION_NAME, appMetadata.getAppVersionName());
        props.put(EventMetadataKeys.APP_VERSION_CODE, appMetadata.getAppVersionCode());
        props.put(EventMetadataKeys.APP_PROCESS_NAME, appMetadata.getAppProcessName());

        // A null source activity leaves the key out rather than storing null.
        if (sourceActivity != null) {
            props.put(EventMetadataKeys.APP_SOURCE_ACTIVITY, sourceActivity);
        }

        return new Event(eventName, props, timestamp.getTime());
    }

    /**
     * Used for events reported on behalf of another app. It sets only that app's name, with no
     * version, process or source-activity fields.
     */
    public Event createExternal(String eventName, Props eventProperties, String otherAppName) {
        Date timestamp = clock.now();
        Props props = annotateBaseProps(eventName, eventProperties, timestamp);
        props.put(EventMetadataKeys.APP_NAME, otherAppName);

        return new Event(eventName, props, timestamp.getTime());
    }

    /**
     * Starts from Props.from of the caller's properties and then puts the metadata keys onto it.
     */
    private Props annotateBaseProps(String eventName, Props eventProperties, Date timestamp) {
        Props props = Props.from(eventProperties);
        props.put(EventMetadataKeys.DEVICE_SERIAL_NUMBER, deviceMetadata.getDeviceSerialNumber());
        props.put(EventMetadataKeys.EVENT_NAME, eventName);

        String uuid = idGenerator.id();
        // A null or empty ID is logged and counted as an error but still stored, so event creation
        // never fails here.
        if (isInvalidString(uuid)) {
            Logg.e(TAG, "Improper ID detected: " + uuid);
            M.error("EventFactory.ImproperUUID");
        }
        props.put(EventMetadataKeys.ID, uuid);

        // An invalid timestamp is handled the same way: logged and counted, then stored anyway.
        String timestampString = clock.formattedUTC(timestamp);
        if (isInvalidString(timestampString)) {
            Logg.e(TAG, "Improper timestamp detected: " + timestampString);
            M.error("EventFactory.ImproperTimestamp");
        }
        props.put(EventMetadataKeys.TIMESTAMP, clock.formattedUTC(timestamp));
        return props;
    }

    private boolean isInvalidString(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * The ID source as a seam, so another generator can be supplied through the four-argument
     * constructor.
     */
    interface IdGenerator {
        String id();
    }

    /**
     * Returns a new random UUID string on each call.
     */
    private static class UuidIdGenerator implements IdGenerator {
        @Override
        public String id() {
            return UUID.randomUUID().toString();
        }
    }
}
