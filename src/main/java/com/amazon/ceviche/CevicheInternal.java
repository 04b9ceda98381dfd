/*
 * Takes an event name and a props map and drops the event unless the rollout check passes and the
 * name and props meet the input rules. It then stamps the customer directed ID into the props,
 * builds an internal or external Event, serializes it and stores it as ContentValues through the
 * EventPersister. Events whose serialized size exceeds the configured maximum are dropped with a
 * metric and a warning. Serialization and persistence failures are logged rather than thrown, so
 * track never reports failure to its caller.
 */
package com.amazon.ceviche;

import android.content.ContentValues;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.eventserializer.EventToContentValues;
import com.amazon.ceviche.eventserializer.SerializedEvent;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.metadata.EventMetadataKeys;
import com.amazon.ceviche.storage.EventPersister;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.nuts.and.bolts.Pre;

import java.io.IOException;

/**
 * Validates, serializes and persists tracked events.
 */
public class CevicheInternal {
    private static final String TAG = CevicheInternal.class.getSimpleName();

    private final EventFactory eventFactory;
    private final EventPersister eventPersister;
    private final EventSerializer eventSerializer;
    private final RolloutEnabler rolloutEnabler;
    private final Configuration configuration;
    private final CustomerMetadata customerMetadata;

    public CevicheInternal(
            Configuration configuration,
            EventFactory eventFactory,
            EventPersister eventPersister,
            EventSerializer eventSerializer,
            RolloutEnabler rolloutEnabler,
            CustomerMetadata customerMetadata) {
        this.configuration = configuration;
        this.eventFactory = eventFactory;
        this.eventPersister = eventPersister;
        this.eventSerializer = eventSerializer;
        this.rolloutEnabler = rolloutEnabler;
        this.customerMetadata = customerMetadata;
    }

    /**
     * Tracks an event that is not associated with another package.
     *
     * @param eventName Name of event
     * @param props     Props as a map
     */
    public void track(String eventName, Props props) {
        track(eventName, null, props);
    }

    /**
     * Tracks props associated with the application identified by the given package name.
     * A null or empty package name tracks the event as an internal one.
     *
     * @param eventName   Name of event
     * @param packageName Name of the app the event belongs to
     * @param props       Props as a map
     */
    public void track(String eventName, String packageName, Props props) {
        // A non-empty package name makes the event external; both null and "" fall to the internal
        // branch below.
        boolean isExternal = packageName != null && !packageName.isEmpty();
        // The rollout gate runs before any validation, so when rollout is disabled even malformed
        // input is ignored with only a debug log.
        if (!rolloutEnabler.isEnabled(configuration)) {
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "App and/or device not enabled. Ignoring event");
            }
            return;
        }

        try {
            // The null check comes first because the printable-ASCII and trim checks dereference
            // the name. A check that throws IllegalArgumentException is logged and the event is
            // dropped. Example: "   " passes the ASCII scan but trims to length 0 and is rejected,
            // and a 257-char name is rejected while a 256-char name is allowed.
            Pre.isNotNull(eventName, "event name cannot be null");
            Pre.isTrue(onlyHasPrintableAsciiChars(eventName), "event name can only have printable ascii characters");
            Pre.isTrue(eventName.trim().length() > 0, "event name cannot be empty");
            Pre.isTrue(eventName.length() <= 256, "event name cannot exceed 256 chars");
            Pre.isNotNull(props, "event props cannot be null");
        } catch (IllegalArgumentException e) {
            Logg.e(TAG, "Unable to track event", e);
            return;
        }

        // Runs only after validation, so rejected events never read customer metadata. It writes
        // into the caller's own Props object.
        addDirectedID(props);
        String sourcePackageName;
        Event event;
        String trackedLogLine;
        if (isExternal) {
            sourcePackageName = packageName;
            event = eventFactory.createExternal(eventName, props, sourcePackageName);
            trackedLogLine = String.format("tracked/%s: %s", sourcePackageName, event.getProps());
        } else {
            sourcePackageName = null;
            event = eventFactory.create(eventName, props, sourcePackageName);
            trackedLogLine = String.format("tracked/com.amazon.ceviche: %s", event.getProps());
        }

        try {
            SerializedEvent serializedEvent = eventSerializer.serialize(event);
            long byteSize = serializedEvent.getByteSize();
            long maxEventByteSize = configuration.maxEventByteSize();
            // The comparison is strict: an event exactly at maxEventByteSize is kept, and one byte
            // more is dropped.
            if (byteSize > maxEventByteSize) {
                M.count("CevicheInternal.Dropped.MaxByteSize", serializedEvent.getByteSize());
                Logg.w(TAG, "Dropping event. Reason: Reason: max byte size. byteSize=%s, maxByteSize=%s", byteSize, maxEventByteSize);
                if (Logg.isDebugLoggable()) {
                    String propsText = event.getProps().toString();
                    // Only the first 256 characters of the props text are logged; for a 1000-char
                    // props string that is characters 0 to 255.
                    Logg.d(TAG, "dropped/%s: %s ... ; reason: max byte size. byteSize=%s, maxByteSize=%s", eventName, propsText.substring(0, Math.min(256, propsText.length())), byteSize, maxEventByteSize);
                }
                return;
            }
            // Internal-event logging also covers external events. With logInternalEvents false and
            // logExternalEvents true, an event from "com.example" is logged but one with a null
            // package is not.
            if (configuration.logInternalEvents() || (isExternal && configuration.logExternalEvents())) {
                Logg.d(TAG, trackedLogLine);
            }
            ContentValues values = EventToContentValues.convert(serializedEvent);
            eventPersister.persist(values);
        } catch (IOException | InterruptedException e) {
            Logg.e(TAG, "Failed to track event", e);
            M.error(TAG + ".Track." + e.getClass().getSimpleName());
        }
    }

    /**
     * Calls FailFast.notMainThread before reading the directed ID. It then overwrites any
     * CUSTOMER_DIRECTED_ID the caller already put in the props.
     */
    private void addDirectedID(Props props) {
        FailFast.notMainThread();
        props.put(EventMetadataKeys.CUSTOMER_DIRECTED_ID, customerMetadata.getDirectedId());
    }

    /**
     * Accepts only characters 32 through 126 inclusive, so tab (9), DEL (127) and any non-ASCII
     * char such as 'é' fail. An empty string passes because the loop never runs, which is why the
     * separate trim check is needed.
     */
    private boolean onlyHasPrintableAsciiChars(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 32 || c >= 127) {
                // Not printable ascii
                return false;
            }
        }
        return true;
    }
}
