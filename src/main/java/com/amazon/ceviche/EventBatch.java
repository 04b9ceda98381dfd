/*
 * Keeps events whose delivery failed in a private on-disk queue, stored as one serialized event
 * per line in the file failed_events. addAll appends a group of events only if the queue would
 * then hold no more than the count limit. flush reads every line, empties the file, and rebuilds
 * each surviving event with a fresh tracking time. The append writer and the scanner are reopened
 * after each use so the next call starts from a consistent file state. The main operations are
 * synchronized on the instance.
 */
package com.amazon.ceviche;

import android.content.Context;

import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.eventserializer.SerializedEvent;
import com.amazon.ceviche.metadata.EventMetadataKeys;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.nuts.and.bolts.CountingOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBatch {
    /**
     * Default cap on queued lines. It is checked against the number of distinct lines already
     * stored plus the incoming batch size.
     */
    public static final int EVENTS_COUNT_LIMIT = 750;
    private static final String TAG = "EventBatch";

    private final Clock clock;
    private final Context context;
    private final EventSerializer eventSerializer;
    private final int eventQueueCountLimit;


    private final File file;
    private PrintWriter appendWriter;
    private Scanner scanner;


    EventBatch(Context context, EventSerializer eventSerializer) {
        this(context, eventSerializer, EVENTS_COUNT_LIMIT);
    }

    EventBatch(Context context, EventSerializer eventSerializer, int eventQueueCountLimit) {
        this.context = context;
        this.eventSerializer = eventSerializer;
        this.eventQueueCountLimit = eventQueueCountLimit;
        this.clock = new Clock();
        // The queue lives in the app-private directory event_failure_queue, so it survives process
        // restarts.
        this.file = new File(context.getDir("event_failure_queue", Context.MODE_PRIVATE), "failed_events");
    }

    synchronized void addAll(Collection<SerializedEvent> events) {

        // The whole batch is rejected when it would overflow the cap, never a part of it. For
        // example, with 700 stored lines and 60 incoming, 760 exceeds 750, so all 60 are dropped
        // and the metric records 60.
        if (!doesMergingStayUnderLimit(events)) {
            M.error("EventBatch.addAll.MetricsDropped", events.size());
            return;
        }

        // The writer is created lazily the first time it is needed. If the file cannot be opened,
        // the batch is dropped without a metric.
        if (appendWriter == null) {
            try {
                appendWriter = createAppendWriter();
            } catch (IOException e) {
                Logg.e(TAG, "File writer is null. Failed to add events to the failure queue.");
                // dropping the events and returning...
                return;
            }
        }

        for (SerializedEvent serializedEvent : events) {
            appendWriter.println(serializedEvent.getSerialized());
        }

        // Closing flushes the PrintWriter to disk. A new append writer is then opened so the next
        // addAll has one ready.
        closeAndResetAppendWriter();
    }

    public boolean hasEvents() {
        // Reads the whole file to decide, and counts distinct lines only.
        return readSerializedStringEvents().size() > 0;
    }

    synchronized Set<SerializedEvent> flush() {
        // Reads and clears the queue, then re-stamps the events that survive. Lines that fail to
        // parse are lost once the file is deleted.
        return deserializeEvents(flushSerializedStringEvents());
    }

    private synchronized boolean doesMergingStayUnderLimit(Collection<SerializedEvent> events) {
        // Duplicate lines in the file collapse into one entry, so only distinct stored lines count
        // toward the cap.
        return readSerializedStringEvents().size() + events.size() <= eventQueueCountLimit;
    }

    private synchronized Set<String> flushSerializedStringEvents() {
        Set<String> serializedEvents = readSerializedStringEvents();
        // Deleting the file empties the queue. The writer and scanner still hold the deleted file,
        // so both are reopened on a new empty one.
        file.delete();
        closeAndResetAppendWriter();
        closeAndResetScanner();
        return serializedEvents;
    }

    private synchronized Set<String> readSerializedStringEvents() {
        // An open failure is treated as an empty queue. That lets the limit check pass and makes
        // flush return nothing.
        if (scanner == null) {
            try {
                scanner = createScanner();
            } catch (IOException e) {
                Logg.e(TAG, "Unable to create scanner. Failed to flush serialized events.");
                return new HashSet<>();
            }
        }

        Set<String> serializedEvents = new HashSet<>();
        // Collecting into a HashSet drops identical lines and loses the file order.
        while (scanner.hasNext()) {
            serializedEvents.add(scanner.nextLine());
        }
        // The scanner has reached the end of the file. Reopening it makes the next read start from
        // the first line again.
        closeAndResetScanner();
        return serializedEvents;
    }

    /**
     * A line is kept only if it deserializes, parses as JSON, and carries a String event name. Any
     * failure drops that line alone and the loop continues.
     */
    private Set<SerializedEvent> deserializeEvents(Set<String> serializedEvents) {
        Set<SerializedEvent> deserializedEvents = new HashSet<>();
        for (String serializedEvent : serializedEvents ) {
            try {
                String deserialized = eventSerializer.deserialize(serializedEvent);
                JSONObject eventObject = new JSONObject(deserialized);
                Props props = new Props(eventObject);
                Object eventNameObject = props.get(EventMetadataKeys.EVENT_NAME);
                if (eventNameObject instanceof String) {
                    // If the event object is malformed in any way, the event name will be absent
                    // We don't need to track failed events if the reason for the failure is because
                    // the event was just invalid
                    String eventName = (String) eventNameObject;
                    // The stored properties are reused, but the tracking time becomes now. A
                    // replayed event therefore carries its flush time rather than its original
                    // time.
                    Event event = new Event(eventName, props, clock.now().getTime());
                    deserializedEvents.add(eventSerializer.serialize(event));
                }

            } catch (IOException | InterruptedException | JSONException e) {
                Logg.e(TAG, "Failed to deserialize event from failure queue. Dropping.");
            }
        }
        return deserializedEvents;
    }

    private PrintWriter createAppendWriter() throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opens in append mode so existing lines are kept. It recreates the file if flush deleted
        // it.
        FileOutputStream fileOutputStream = new FileOutputStream(file, true);
        CountingOutputStream countingOutputStream = new CountingOutputStream(fileOutputStream);
        return new PrintWriter(countingOutputStream);
    }

    private Scanner createScanner() throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        // Creates an empty file first if needed, so a missing queue reads as empty rather than
        // failing.
        return new Scanner(new FileInputStream(file));
    }

    /**
     * Does nothing when no writer has been opened yet. If reopening fails, the field is left null
     * and the next addAll tries again.
     */
    private void closeAndResetAppendWriter() {
        if (appendWriter == null) {
            return;
        }
        appendWriter.close();
        try {
            appendWriter = createAppendWriter();
        } catch (IOException e) {
            appendWriter = null;
        }
    }

    /**
     * Works the same way as the writer reset: a failed reopen leaves the field null, and the next
     * read retries the creation.
     */
    private void closeAndResetScanner() {
        if (scanner == null) {
            return;
        }
        scanner.close();
        try {
            scanner = createScanner();
        } catch (IOException e) {
            scanner = null;
        }
    }
}
