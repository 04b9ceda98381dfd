/*
 * Turns stored events into batch files, one bucket at a time, and removes the rows that went into
 * each file. batch first checks the events directory against the configured storage cap. It then
 * lists the pipeline's buckets and works out how many batches each bucket needs. For each batch it
 * queries up to maxEventsPerBatch rows, hands the cursor to writeBatch and passes the returned ids
 * to the EventDeleter. writeBatch reads rows through a CursorIterator fed by Converter, adds
 * device, customer and service metadata to each event's JSON, wraps it under a data key and writes
 * it through the one shared BatchFileWriter, which is opened before and closed after every batch.
 */
package com.amazon.ceviche.batching;

import android.database.Cursor;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.metadata.DeviceMetadata;
import com.amazon.ceviche.metadata.EventMetadataKeys;
import com.amazon.ceviche.storage.CursorIterator;
import com.amazon.ceviche.storage.EventDao;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.ceviche.storage.StorageUtils;
import com.amazon.ceviche.tracer.EventTracer;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.metrics.MeasureTime;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists batches to new files and deletes the events that were batched from the table.
 */
public class EventBatcher implements Batcher {

    /**
     * Used as the log tag, as the batcher name handed to the deleter and as the batcher attribute
     * in traces.
     */
    private static final String TAG = EventBatcher.class.getSimpleName();
    /**
     * Each line written to a batch file is an object whose only key is this one, holding the
     * enriched event.
     */
    private static final String EVENT_DATA_JSON_KEY = "data";

    private final BatchFactory batchFactory;
    private final BatchFileWriter batchWriter;
    private final Configuration configuration;
    private final File directory;
    private final DeviceMetadata deviceMetadata;
    private final CustomerMetadata customerMetadata;
    private final CevicheServiceMetadata serviceMetadata;
    private final EventSerializer eventSerializer;
    private final EventTracer tracer;
    /**
     * Copied to an array once in the constructor, so later changes to the supplied list are not
     * seen; it is passed to getDistinctBuckets on every batch call.
     */
    private final String[] bucketsHandledElsewhere;

    public EventBatcher(
            BatchFactory batchFactory,
            BatchFileWriter batchWriter,
            Configuration configuration,
            File eventsDirectory,
            EventSerializer eventSerializer,
            DeviceMetadata deviceMetadata,
            CustomerMetadata customerMetadata,
            EventTracer tracer,
            List<String> bucketsHandledElsewhere,
            CevicheServiceMetadata serviceMetadata) {
        this.batchFactory = batchFactory;
        this.batchWriter = batchWriter;
        this.configuration = configuration;
        this.directory = eventsDirectory;
        this.eventSerializer = eventSerializer;
        this.deviceMetadata = deviceMetadata;
        this.customerMetadata = customerMetadata;
        this.tracer = tracer;
        this.bucketsHandledElsewhere = bucketsHandledElsewhere.toArray(new String[]{});
        this.serviceMetadata = serviceMetadata;
    }

    /**
     * Batch events for this pipeline.
     *
     * @param pipeline  the pipeline name
     * @param eventsDao the events storage
     * @param deleter   deletes the events once they are batched
     */
    public void batch(String pipeline, EventDao eventsDao, EventDeleter deleter) {
        // The size is measured across the whole events directory on each call, before any bucket
        // is touched.
        final long maxStorage = configuration.maxStorageBytes();
        final long storageUsed = StorageUtils.getDirectorySizeBytes(directory);

        if (maxStorage > 0) {
            // The ratio metric and the debug percentage are only produced when a positive cap is
            // configured; for example 2,500,000 used of 10,000,000 logs as 25%, since the percent
            // pattern multiplies the fraction by 100.
            M.ratio("EventBatcher.StorageUsedRatio", storageUsed, maxStorage);
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "%s of storage has been used. Current: %s bytes, Total: %s bytes",
                        new DecimalFormat("##.##%").format(((double) storageUsed) / ((double) maxStorage)),
                        storageUsed,
                        maxStorage);
            }
        }
        // Over the cap, the run ends here with nothing written or deleted. With a cap of 0 or
        // less, any non-empty directory also ends the run here, while an empty directory (0 bytes)
        // lets batching go ahead.
        if (maxStorage < storageUsed) {
            Logg.e(TAG, "Max storage for events has been exceeded. Used: %d bytes, Max: %s bytes",
                    storageUsed, maxStorage);
            M.error("EventBatcher.Batch.MaxStorageUsed", storageUsed);
            return;
        }

        List<String> buckets = eventsDao.getDistinctBuckets(pipeline, bucketsHandledElsewhere);

        int maxEventsPerBatch = configuration.maxEventsPerBatch();

        // write batch files for each bucket
        final List<Integer> idsToDelete = new ArrayList<>();
        for (String bucket : buckets) {
            int totalRowsToBatch = eventsDao.eventsForBucket(bucket);
            // Rounds up so a partial batch still gets its own pass: 1,250 rows with a limit of 500
            // gives 3 passes of 500, 500 and 250 rows, and 0 rows gives no pass.
            int numberOfBatchesNeeded = (int) Math.ceil((double) totalRowsToBatch / maxEventsPerBatch);

            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Found %d rows for bucket %s. Creating %s batches",
                        totalRowsToBatch, bucket, numberOfBatchesNeeded);
            }

            // Batch each bucket
            for (int i = 0; i < numberOfBatchesNeeded; i++) {
                // The query runs with the same arguments on every pass, so the delete just below
                // must finish before the next pass queries again. The cursor is closed by
                // try-with-resources before that delete starts.
                try (final Cursor eventsCursor = eventsDao.findEventsByBucketAndPipeline(bucket, pipeline, maxEventsPerBatch)) {
                    idsToDelete.addAll(writeBatch(bucket, eventsCursor, pipeline));
                }

                // delete events for batch
                MeasureTime.time("EventBatcher.Deleter", new Callable<Object>() {
                    @Override
                    public Object call() {
                        deleter.delete(TAG, eventsDao, idsToDelete);
                        return null;
                    }
                });

                // The list is reused across passes and buckets, so clearing it stops ids that were
                // already deleted from being sent to the deleter again.
                idsToDelete.clear();
            }
        }
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Finished batching events");
        }
    }

    /**
     * Write a batch to a file from a set of events
     *
     * @param bucket    the bucket name of a batch
     * @param eventsCursor a sequence of events for a bucket
     * @param pipeline  the pipeline name
     * @return a list of event ids that were written to batch file
     */
    private List<Integer> writeBatch(String bucket, Cursor eventsCursor, String pipeline) {
        // An empty cursor returns before the batch is created, so no file is opened or closed and
        // nothing is deleted.
        if (eventsCursor.getCount() == 0) {
            return new ArrayList<>();
        }

        boolean shouldTrace = configuration.traceEvents();
        int batchCount = 0;
        // The customer id is read once per batch, so every event in one file carries the same
        // value. The profile id, by contrast, comes from each row.
        String currentDirectedId = customerMetadata.getDirectedId();
        List<Integer> batchedEventIds = new ArrayList<>();

        Batch batch = batchFactory.create(bucket, pipeline);
        // The writer must be opened on the new batch before any writeEvent call; it is closed
        // after the loop.
        batchWriter.open(batch);

        Iterator<EventEntity> eventsIterator = getCursorIterator(eventsCursor);
        while (eventsIterator.hasNext()) {
            EventEntity event = eventsIterator.next();
            try {
                String deserializedEvent = eventSerializer.deserialize(event.event);

                JSONObject eventAsJson = new JSONObject(deserializedEvent);
                // Rows with no stored profile id get the literal <unknown> instead of a null
                // value.
                String profileId = (event.directedProfileId == null) ? "<unknown>" : event.directedProfileId;

                // JSONObject.put replaces any existing key of the same name, so these four
                // metadata fields always overwrite same-named fields in the event itself.
                eventAsJson.put(EventMetadataKeys.DEVICE_SERIAL_NUMBER, deviceMetadata.getDeviceSerialNumber());
                eventAsJson.put(EventMetadataKeys.CUSTOMER_DIRECTED_PROFILE_ID, profileId);
                eventAsJson.put(EventMetadataKeys.CEVICHE_SERVICE_VERSION, serviceMetadata.getVersion());
                eventAsJson.put(EventMetadataKeys.CUSTOMER_DIRECTED_ID, currentDirectedId);
                // {"data": <EVENT_JSON>}
                JSONObject json = new JSONObject().put(EVENT_DATA_JSON_KEY, eventAsJson);

                if ("RemoteFirstConnected".equals(event.eventName)) {
                    M.count("Batch.RemoteFirstConnected");
                }

                batchWriter.writeEvent(json.toString());
                if (configuration.logExternalEvents()) {
                    Logg.d(TAG, "deserialized/%s: %s",
                            event.appPackageName,
                            eventAsJson
                    );
                }

                // Read once before the loop, so a configuration change during the batch does not
                // switch tracing on or off part way through.
                if (shouldTrace) {
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("pipeline", pipeline);
                    attributes.put("bucket", batch.getBucket());
                    attributes.put("batch/id", batch.getId());
                    attributes.put("batch/timestamp", batch.getTimestamp());
                    attributes.put("batch/file", batchWriter.getDestination());
                    attributes.put("batcher", TAG);

                    tracer.trace("Service/Batcher", eventAsJson, attributes);
                }

            } catch (InterruptedException | IOException | JSONException e) {
                Logg.e(TAG, "Exception writing event to batch", e);
                M.error("EventBatcher.WriteBatch." + e.getClass().getSimpleName());
            }

            // Reached whether or not the write succeeded, so the id of an event that failed to
            // serialize or write is still returned and its row is deleted with the rest.
            batchedEventIds.add(event.id);
            batchCount++;
        }
        batchWriter.close();

        M.count("EventBatcher.WriteBatch.BatchSize", batchCount);
        // Read after close, so the writer's byte counts cover the whole batch.
        M.count("EventBatcher.WriteBatch.BatchByteSize", batchWriter.getBytesWritten());
        M.count("EventBatcher.WriteBatch.BatchCompressedByteSize", batchWriter.getBatchSizeBytes());

        return batchedEventIds;
    }

    /**
     * Pairs the cursor with a Converter, so the loop above sees EventEntity objects instead of raw
     * rows.
     */
    CursorIterator getCursorIterator(Cursor eventsCursor) {
        return new CursorIterator(eventsCursor, new Converter());
    }

    /**
     * Maps the current cursor row onto an EventEntity from four named columns;
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the query.
     */
    private static class Converter implements CursorIterator.ToEventEntity {
        @Override
        public EventEntity convert(Cursor cursor) {
            EventEntity entity = new EventEntity();
            entity.id = cursor.getInt(cursor.getColumnIndexOrThrow("_auto_id"));
            entity.event = cursor.getString(cursor.getColumnIndexOrThrow("event"));
            entity.directedProfileId = cursor.getString(cursor.getColumnIndexOrThrow("directed_profile_id"));
            entity.appPackageName = cursor.getString(cursor.getColumnIndexOrThrow("event_app_package_name"));
            return entity;
        }
    }
}
