/*
 * Copies Ads-bucket events, except those named ScreenVisibility, from the event store into batch
 * files for one pipeline, and then deletes the rows it read. batch works in passes of at most
 * maxEventsPerBatch rows. Each pass opens a cursor, hands it to writeBatch, and then deletes the
 * returned row ids, so the next pass's query finds the rows that remain. writeBatch edits each
 * event's JSON, wraps it under the "data" key and writes it through the shared BatchFileWriter,
 * which is opened and closed once per non-empty pass. After the events, one contextual-data line
 * built from device attributes is appended to the same batch file.
 */
package com.amazon.ceviche.batching;

import android.database.Cursor;

import com.amazon.ceviche.Flags;
import com.amazon.ceviche.blackbird.BlackbirdDeviceAttributes;
import com.amazon.ceviche.blackbird.BlackbirdMessengerService;
import com.amazon.ceviche.buckets.Bucket;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.storage.CursorIterator;
import com.amazon.ceviche.storage.EventDao;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.ceviche.tracer.AdEventTracer;
import com.amazon.ceviche.tracer.EventTracer;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.metrics.MeasureTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsBucketNonVisibilityEventsBatcher implements Batcher {

    /**
     * Each written line has the form {"data": event}, so readers of a batch file find the event
     * under this key.
     */
    private static final String EVENT_DATA_JSON_KEY = "data";
    private final Configuration configuration;
    private final AdConfiguration adConfiguration;
    private final EventSerializer serializer;
    private final BatchFactory batchFactory;
    private final BatchFileWriter writer;
    private final AdEventTracer tracer;
    private final EventTracer eventTracer;
    private final AdsRemoveUnusedKeys removeUnusedKeys;

    private final BlackbirdDeviceAttributes blackbirdDeviceAttributes;
    /**
     * A stored event that has this key carries its own device attributes and is treated as
     * migrated. The key is removed before the event is written.
     */
    private static final String BLACKBIRD_DEPRECATION_CHECK_KEY = "deviceAttributes";
    private final BlackbirdMessengerService blackbirdMessengerService;

    private static final String TAG = AdsBucketNonVisibilityEventsBatcher.class.getSimpleName();
    /**
     * Package-private; rows with this event name are left out of both the row count and each
     * pass's query.
     */
    static final String SCREEN_VISIBILITY_EVENT_NAME = "ScreenVisibility";

    public AdsBucketNonVisibilityEventsBatcher(
            Configuration configuration,
            AdConfiguration adConfiguration,
            EventSerializer serializer,
            BatchFactory batchFactory,
            BatchFileWriter writer,
            AdEventTracer tracer,
            EventTracer eventTracer,
            BlackbirdDeviceAttributes blackbirdDeviceAttributes,
            BlackbirdMessengerService blackbirdMessengerService,
            AdsRemoveUnusedKeys removeUnusedKeys) {

        this.configuration = configuration;
        this.adConfiguration = adConfiguration;
        this.serializer = serializer;
        this.batchFactory = batchFactory;
        this.writer = writer;
        this.tracer = tracer;
        this.eventTracer = eventTracer;
        this.blackbirdDeviceAttributes = blackbirdDeviceAttributes;
        this.blackbirdMessengerService = blackbirdMessengerService;
        this.removeUnusedKeys = removeUnusedKeys;
    }

    @Override
    public void batch(String pipelineName, EventDao dao, EventDeleter deleter) {
        List<Integer> batchedAndCanBeDeleted = new ArrayList<>();

        // Caps the rows read per pass, and so the events per batch file.
        int maxEvents = adConfiguration.maxEventsPerBatch();

        // Counts rows over the whole bucket without filtering by pipeline, while each pass's query
        // does filter by pipelineName. Some passes can therefore return no rows, and writeBatch
        // handles that.
        int totalEvents = dao.eventsForBucketExcludingEventName(Bucket.Ads.getLabel(), SCREEN_VISIBILITY_EVENT_NAME);

        // Number of passes, rounded up: 250 rows with maxEvents 100 gives 2.5, so 3 passes, the
        // last holding 50 rows. A count of 0 gives no passes, and nothing is written or deleted.
        int loopCount = (int) Math.ceil((double) totalEvents / maxEvents);

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Found %d rows in ads bucket, excluding ScreenVisibility events. Creating %s batches", totalEvents, loopCount);
        }

        for (int i = 0; i < loopCount; i++) {

            // Each pass asks again for the first maxEvents matching rows. It reaches new rows only
            // because the previous pass's rows were deleted. Try-with-resources closes the cursor
            // before the delete runs.
            try (Cursor cursor = dao.findEventsByBucketExcludingEventNameAndPipeline(Bucket.Ads.getLabel(), SCREEN_VISIBILITY_EVENT_NAME, pipelineName, maxEvents)) {
                List<Integer> eventsBatched = writeBatch(cursor, pipelineName);
                batchedAndCanBeDeleted.addAll(eventsBatched);
            }
            //delete the batched events after every loop
            MeasureTime.time("AdsBucketNonVisibilityEventsBatcher.Deleter", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Deleting inside the loop is what moves the next query past these rows;
                    // without it, every pass would read and write the same rows again. Ids of rows
                    // whose JSON handling failed are in this list too, so those rows are deleted
                    // as well.
                    deleter.delete(TAG, dao, batchedAndCanBeDeleted);
                    return null;
                }
            });


            // Limits the next delete to the next pass's ids. The list is captured by the callback
            // above, so it must stay the same object and is emptied rather than replaced.
            batchedAndCanBeDeleted.clear();
        }

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Finished batching ad events");
        }
    }

    /**
     * Writes one batch file from the cursor's rows and returns the id of every row read, in cursor
     * order, including rows whose handling failed. For an empty cursor it returns an empty list
     * without creating a Batch or touching the writer.
     */
    private List<Integer> writeBatch(Cursor cursor, String pipelineName) {
        // Both settings are read once per call, so a change takes effect at the next pass, not
        // partway through a batch.
        boolean shouldTrace = configuration.traceEvents();
        boolean route3p = adConfiguration.isRoute3pEnabled();
        List<Integer> eventsBatched = new ArrayList<>();

        // A pass can find no rows of this pipeline, and then no batch file is opened.
        if (cursor.getCount() == 0) {
            return eventsBatched;
        }
        Batch batch = batchFactory.create(Bucket.Ads.getLabel(), pipelineName);

        // open must come before any writeEvent. The writer is shared by every pass, and the close
        // below ends this batch's file.
        writer.open(batch);

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Ads general batch: " + writer.getDestination());
        }

        int batchEventCount = 0;
        // Each event that reaches an assignment below overwrites this. Only the final value is
        // written, once, after all events; a failing last event leaves the previous event's value
        // in place.
        String contextualDataEventJsonString = null;
        Iterator<EventEntity> cursorIterator = getCursorIterator(cursor);
        while (cursorIterator.hasNext()) {
            EventEntity entity = cursorIterator.next();
            try {
                String event = serializer.deserialize(entity.event);
                JSONObject eventAsJsonObject = new JSONObject(event);

                boolean isMigratedEvent = eventAsJsonObject.has(BLACKBIRD_DEPRECATION_CHECK_KEY);

                // A non-migrated event uses the shared device attributes and may trigger a refresh
                // first. The check runs once for each such event, not once per batch.
                if (!isMigratedEvent) {
                    MeasureTime.time("AdsBucketNonVisibilityEventsBatcher.CheckDeviceAttributesForUpdates", new Callable<Object>() {
                        @Override
                        public Object call() {
                            checkDeviceAttributesForUpdates();
                            return null;
                        }
                    });

                    contextualDataEventJsonString = blackbirdDeviceAttributes.getContextualDataEventJsonString();

                    M.count("BlackbirdMigrated", 0);
                } else {
                    JSONObject deviceAttributes =
                            eventAsJsonObject.getJSONObject(BLACKBIRD_DEPRECATION_CHECK_KEY);
                    // A migrated event supplies its own device attributes, which become the
                    // contextual data string. They are then removed so they are not written inside
                    // the event.
                    contextualDataEventJsonString =
                            blackbirdDeviceAttributes.getContextualDataFromEvent(deviceAttributes);

                    eventAsJsonObject.remove(BLACKBIRD_DEPRECATION_CHECK_KEY);
                    M.count("BlackbirdMigrated", 1);
                }
                // Runs after the attribute handling, so the written line, the traced object and
                // the 3P check all follow the same edited event. It removes the five keys listed
                // in AdsRemoveUnusedKeys.
                removeUnusedKeys.remove(eventAsJsonObject);

                JSONObject eventData = new JSONObject();
                eventData.put(EVENT_DATA_JSON_KEY, eventAsJsonObject);
                writer.writeEvent(eventData.toString());

                if (shouldTrace) {
                    // Tracing receives the edited event without the "data" wrapper, tagged with
                    // this batch's pipeline, bucket, id, timestamp, file and batcher name.
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("pipeline", pipelineName);
                    attributes.put("bucket", batch.getBucket());
                    attributes.put("batch/id", batch.getId());
                    attributes.put("batch/timestamp", batch.getTimestamp());
                    attributes.put("batch/file", writer.getDestination());
                    attributes.put("batcher", TAG);

                    tracer.trace("Service/" + TAG, eventAsJsonObject, attributes, adConfiguration.showDebugLogs());
                    eventTracer.trace("Service/Batcher", eventAsJsonObject, attributes);
                }

                // Only non-migrated events go out this way, and only with the route3p setting on
                // and ADS_REDIRECT_TO_3P set on the row.
                if (route3p && Flags.hasFlag(entity.flags, Flags.ADS_REDIRECT_TO_3P) && !isMigratedEvent) {
                    // Sends the original deserialized string, not the edited JSON, so this copy
                    // still holds the keys removed above.
                    blackbirdMessengerService.send3PEvent(event);
                    M.count("AdsBucketNonVisibilityEventsBatcher.Send3PEvent");
                }

            } catch (IOException | InterruptedException | JSONException error) {
                // A failure skips the rest of this event, including the write, but the row id is
                // still recorded below. The row is then deleted without appearing in any batch
                // file.
                Logg.e(TAG, "Error deserializing event", error);
                M.error("AdsBucketNonVisibilityEventsBatcher.Serializer." + error.getClass().getSimpleName());
            }

            eventsBatched.add(entity.id);
            batchEventCount++;
        }

        // Attached as its own line after all events, and only when non-empty. The metric below
        // records 0 when it is attached and 1 when nothing is.
        if (contextualDataEventJsonString != null && !contextualDataEventJsonString.isEmpty()) {
            writer.writeEvent(contextualDataEventJsonString);
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "attach contextualDataEventJsonString " + contextualDataEventJsonString);
            }

            M.count("AdsBucketNonVisibilityEventsBatcher.AttachContextualDataFailure", 0);
        } else {
            M.count("AdsBucketNonVisibilityEventsBatcher.AttachContextualDataFailure", 1);
        }

        // The three size metrics below are read after close, once no more events can be added to
        // this batch.
        writer.close();

        // batchEventCount counts rows read, failed ones included, so it can exceed the number of
        // event lines written.
        M.count("AdsBucketNonVisibilityEventsBatcher.WriteBatch.BatchSize", batchEventCount);
        M.count("AdsBucketNonVisibilityEventsBatcher.WriteBatch.BatchByteSize", writer.getBytesWritten());
        M.count("AdsBucketNonVisibilityEventsBatcher.WriteBatch.BatchCompressedByteSize", writer.getBatchSizeBytes());

        return eventsBatched;
    }

    /**
     * Wraps the cursor so each row is read as an EventEntity through Converter.
     */
    CursorIterator getCursorIterator(Cursor cursor) {
        return new CursorIterator(cursor, new Converter());
    }

    /**
     * Maps the current cursor row to an EventEntity by column name. getColumnIndexOrThrow throws
     * IllegalArgumentException for an absent column, so the query must select all five columns.
     */
    private static class Converter implements CursorIterator.ToEventEntity {
        @Override
        public EventEntity convert(Cursor cursor) {
            EventEntity entity = new EventEntity();
            entity.id = cursor.getInt(cursor.getColumnIndexOrThrow("_auto_id"));
            entity.eventTrackedTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("event_tracked_timestamp"));
            entity.eventName = cursor.getString(cursor.getColumnIndexOrThrow("event_name"));
            entity.event = cursor.getString(cursor.getColumnIndexOrThrow("event"));
            entity.flags = cursor.getLong(cursor.getColumnIndexOrThrow("flags"));

            return entity;
        }
    }

    /**
     * Asks the messenger service to fetch device attributes when none are held or when
     * shouldUpdate reports a refresh is due; otherwise it does nothing.
     */
    private void checkDeviceAttributesForUpdates() {
        //fetch if map is empty
        //fetch if refresh time is due
        if (blackbirdDeviceAttributes.getDeviceAttributes().isEmpty()
                || blackbirdDeviceAttributes.shouldUpdate()) {
            blackbirdMessengerService.fetchDeviceAttributes();
        }
    }
}
