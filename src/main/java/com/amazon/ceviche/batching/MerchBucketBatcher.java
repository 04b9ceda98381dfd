/*
 * Splits stored merch-bucket events into batch files and removes the rows it has written. batch
 * counts the matching rows, works out how many passes are needed, and on each pass fetches up to
 * one batch of rows. It hands that cursor to writeBatch, then deletes the returned ids through the
 * EventDeleter before the next pass. writeBatch deserializes each row and takes device attributes
 * either from the event itself or from the shared BlackbirdDeviceAttributes, which the messenger
 * service refreshes. It wraps each event under a "data" key and ends the file with one contextual
 * data event, while Converter turns each cursor row into an EventEntity for the iterator.
 */
package com.amazon.ceviche.batching;

import android.database.Cursor;

import com.amazon.ceviche.blackbird.BlackbirdDeviceAttributes;
import com.amazon.ceviche.blackbird.BlackbirdMessengerService;
import com.amazon.ceviche.buckets.Bucket;
import com.amazon.ceviche.configuration.AdConfiguration;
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

// Merch events may carry the blackbird device attributes within the event,
// so this batcher pulls them out and writes them as a separate contextual data
// event at the end of each batch. Events without them use the device attributes
// from the blackbird messenger service, fetching them when missing or stale.
public class MerchBucketBatcher implements Batcher {

    private static final String TAG = "MerchBucketBatcher";

    /**
     * Event names that select merch rows; the count query and every per-pass fetch filter on this
     * same list, so adding a name changes both how many passes are planned and which rows are
     * written.
     */
    static final String[] MERCH_EVENT_NAMES = new String[]{
            "ScreenItemClick",
            "ScreenItemSelection"
    };
    /**
     * Each written data line is an object whose only key is this one, holding the event, e.g.
     * {"data": {...}}.
     */
    private static final String EVENT_DATA_JSON_KEY = "data";

    /**
     * Whether a deserialized event has this key decides where the batch's contextual data comes
     * from; when present, its object is read and then removed from the event before the event is
     * written.
     */
    private static final String BLACKBIRD_DEPRECATION_CHECK_KEY = "deviceAttributes";

    private final AdConfiguration adConfiguration;
    private final EventSerializer serializer;
    private final BatchFactory batchFactory;
    private final BatchFileWriter writer;
    private final AdEventTracer tracer;
    private final EventTracer eventTracer;
    private final BlackbirdDeviceAttributes blackbirdDeviceAttributes;
    private final BlackbirdMessengerService blackbirdMessengerService;
    private final AdsRemoveUnusedKeys removeUnusedKeys;

    public MerchBucketBatcher(
            AdConfiguration adConfiguration,
            EventSerializer serializer,
            BatchFactory batchFactory,
            BatchFileWriter writer,
            AdEventTracer tracer,
            EventTracer eventTracer,
            BlackbirdDeviceAttributes blackbirdDeviceAttributes,
            BlackbirdMessengerService blackbirdMessengerService,
            AdsRemoveUnusedKeys removeUnusedKeys) {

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

    /**
     * The count is taken across the bucket and names only, while each fetch also filters by
     * pipeline and is limited to batchSize rows. Example: 250 counted rows with a batch size of
     * 100 give ceil(2.5) = 3 passes; a count of 0 gives 0 passes, so nothing is opened or deleted.
     */
    @Override
    public void batch(
            final String pipeline,
            final EventDao dao,
            final EventDeleter deleter) {
        final List<Integer> batchedAndCanBeDeleted = new ArrayList<>();
        final int batchSize = adConfiguration.maxEventsPerBatch();
        int batchCount;

        int totalEventsPersistedInBucket = dao
                .eventsByBucketAndEventNamesList(Bucket.Ads_Merch.getLabel(), MERCH_EVENT_NAMES);
        // divide the total # of events being batched by the max batch size, rounding up.
        batchCount = (int) Math.ceil(((double) totalEventsPersistedInBucket / (double) batchSize));
        if(Logg.isDebugLoggable()){
            Logg.d(TAG, "Found %d rows in merch bucket. " +
                            "Creating %s batches", totalEventsPersistedInBucket, batchCount
                    );
        }
        // Every pass issues the query with identical arguments; what changes between passes is
        // only that the previous pass's ids have been given to the deleter. The cursor is closed
        // by try-with-resources before that delete runs.
        for(int i=0; i<batchCount; i++){
            try (final Cursor cursor = dao
                    .findEventsByBucketAndPipelineAndEventNamesList(
                            Bucket.Ads_Merch.getLabel(),
                            pipeline,
                            MERCH_EVENT_NAMES,
                            batchSize)) {
                batchedAndCanBeDeleted.addAll(writeBatch(cursor, pipeline));
            }
            // Deletion runs once per pass, right after writeBatch has written and closed that
            // pass's file, inside MeasureTime.time labelled TAG + ".Deleter"; on a pass that read
            // no rows, the list is empty.
            MeasureTime.time(TAG + ".Deleter", new Callable<Object>() {
                @Override
                public Object call() {
                    deleter.delete(TAG, dao, batchedAndCanBeDeleted);
                    return null;
                }
            });
            batchedAndCanBeDeleted.clear(); // clear now that its been deleted, before we attempt to add to it again
        }

    }

    /**
     * Writes every row of the cursor to one new batch file and returns the ids of all rows it
     * read. This includes rows whose event failed to deserialize or parse, so those rows are
     * deleted too without being written. An empty cursor returns an empty list before any batch is
     * created or the writer is opened, so no empty file is produced.
     */
    private List<Integer> writeBatch(final Cursor cursor, final String pipeline) {
        final boolean traceEvents = adConfiguration.traceEvents();
        final List<Integer> batchedAndCanBeDeleted = new ArrayList<>();
        // Reassigned per event, so the single contextual event written after the loop comes from
        // the last event that reached an assignment; it stays null if none did.
        String contextualDataEventJsonString = null;
        EventEntity entity;
        JSONObject event;

        if (cursor.getCount() == 0) {
            return batchedAndCanBeDeleted;
        }

        // Created and opened only after the empty check; getDestination is read for logging and
        // tracing only after the writer is open.
        Batch batch = batchFactory.create(Bucket.Ads_Merch.getLabel(), pipeline);
        writer.open(batch);
        if(Logg.isDebugLoggable()) {
            Logg.d(TAG, "Merch batch: " + writer.getDestination());
        }
        Iterator<EventEntity> cursorIterator = getCursorIterator(cursor);

        // Counts rows read from the cursor, failed ones included, because the increment runs after
        // the catch block.
        int batchSize = 0;
        while(cursorIterator.hasNext()){
            entity = cursorIterator.next();
            try {
                event = new JSONObject(serializer.deserialize(entity.event));
                // Events without the key trigger the refresh check and use the shared attributes'
                // contextual string; events with it use their own embedded attributes. Either way,
                // the key is gone from the event by the time it is written.
                if (!event.has(BLACKBIRD_DEPRECATION_CHECK_KEY)) {
                    // Fetch blackbird device attributes if missing or stale
                    MeasureTime.time(TAG + ".CheckDeviceAttributesForUpdates",
                            new Callable<Object>() {
                                @Override
                                public Object call() {
                                    checkDeviceAttributesForUpdates();
                                    return null;
                                }
                            });
                    // the event that will be added to every merch event batch
                    contextualDataEventJsonString = blackbirdDeviceAttributes
                            .getContextualDataEventJsonString();
                    M.count("BlackbirdMigrated", 0.0);

                } else {
                    // Use the device attributes embedded in the event
                    contextualDataEventJsonString = blackbirdDeviceAttributes
                            .getContextualDataFromEvent(event
                                    .getJSONObject(BLACKBIRD_DEPRECATION_CHECK_KEY));
                    // Blackbird info has been moved to an event, remove it from local event now
                    event.remove(BLACKBIRD_DEPRECATION_CHECK_KEY);
                    M.count("BlackbirdMigrated", 1.0);
                }

                // Runs after the embedded attributes key is removed and before the event is
                // wrapped, so it sees neither that key nor the wrapper object.
                removeUnusedKeys.remove(event);

                JSONObject merchAdDataJsonObject = new JSONObject();
                merchAdDataJsonObject.put(EVENT_DATA_JSON_KEY, event);

                writer.writeEvent(merchAdDataJsonObject.toString());

                // The flag is read once per batch; every traced event gets the same batch
                // attributes and is sent to both tracers, and the first tracer also receives the
                // showDebugLogs setting.
                if (traceEvents){
                    Map<String, Object> traceAttributes = new HashMap<>();
                    traceAttributes.put("pipeline", pipeline);
                    traceAttributes.put("bucket", batch.getBucket());
                    traceAttributes.put("batch/id", batch.getId());
                    traceAttributes.put("batch/timestamp", batch.getTimestamp());
                    traceAttributes.put("batch/file", writer.getDestination());
                    traceAttributes.put("batcher", TAG);

                    tracer.trace("Service/" + TAG, event,
                            traceAttributes, adConfiguration.showDebugLogs());
                    eventTracer.trace("Service/Batcher", event, traceAttributes);
                }
            } catch (IOException | InterruptedException | JSONException e) {
                Logg.e(TAG, "Error deserializing event", e);
                M.error(TAG + ".Serializer." + e.getClass().getSimpleName());
            }

            // Runs for every row, whether or not handling succeeded, so the returned list always
            // matches the rows read.
            batchedAndCanBeDeleted.add(entity.id);
            batchSize++;
        }

        // Null when no event reached an assignment, for example when every event in the batch
        // failed; then no contextual event is appended and the file holds only data lines.
        if (contextualDataEventJsonString == null || contextualDataEventJsonString.isEmpty()) {
            M.count( "MerchBucketBatcher.AttachContextualDataFailure", 1.0);
        } else {
            // Appended after every data line, so a batch file ends with exactly one contextual
            // event whenever one is available.
            writer.writeEvent(contextualDataEventJsonString);
            if(Logg.isDebugLoggable() )
                Logg.d(TAG, "attach contextualDataEventJsonString " +contextualDataEventJsonString);
            M.count("MerchBucketBatcher.AttachContextualDataFailure", 0.0);
        }
        // Closed before the byte counts are read, so the counts are taken only once nothing more
        // will be written to this batch.
        writer.close();
        M.count("MerchBucketBatcher.WriteBatch.BatchSize", batchSize);
        M.count("MerchBucketBatcher.WriteBatch.BatchByteSize", writer.getBytesWritten());
        M.count("MerchBucketBatcher.WriteBatch.BatchCompressedByteSize", writer.getBatchSizeBytes());
        return batchedAndCanBeDeleted;
    }

    /**
     * Wraps the cursor with a Converter, so each next() yields one EventEntity built from the
     * current row.
     */
    CursorIterator getCursorIterator(Cursor cursor) {
        return new CursorIterator(cursor, new Converter());
    }

    /**
     * Maps one cursor row to an EventEntity by column name. getColumnIndexOrThrow throws
     * IllegalArgumentException if any of the five columns is absent from the query result, and
     * writeBatch does not catch that exception.
     */
    private static class Converter implements CursorIterator.ToEventEntity {
        @Override
        public EventEntity convert(Cursor cursor) {
            EventEntity entity = new EventEntity();
            entity.id =
                    cursor.getInt(cursor.getColumnIndexOrThrow(
                            "_auto_id"));
            entity.eventTrackedTimestamp =
                    cursor.getLong(cursor.getColumnIndexOrThrow(
                            "event_tracked_timestamp"));
            entity.eventName =
                    cursor.getString(cursor.getColumnIndexOrThrow(
                            "event_name"));
            entity.event =
                    cursor.getString(cursor.getColumnIndexOrThrow(
                            "event"));
            entity.flags =
                    cursor.getLong(cursor.getColumnIndexOrThrow(
                            "flags"));
            return entity;
        }
    }

    /**
     * Called once for each event lacking embedded attributes, inside MeasureTime.time, so within
     * one batch the empty-or-stale test repeats for each such event; a fetch is requested only
     * when that test passes.
     */
    private void checkDeviceAttributesForUpdates() {
        // fetch when there are no device attributes yet or they need updating
        if (blackbirdDeviceAttributes.getDeviceAttributes().isEmpty()
                || blackbirdDeviceAttributes.shouldUpdate()) {
            blackbirdMessengerService.fetchDeviceAttributes();
        }
    }

}
