/*
 * Turns a batch of incoming ContentValues into EventEntity rows and inserts them into the event
 * database. persist first reschedules jobs and, if configured, schedules ASAP work. It then
 * refuses the whole batch for a child profile or an oversized database file. Each valid event gets
 * one shared received time, the profile id and the runtime UUID, and is routed to a bucket and
 * then to a pipeline. After the insert it may trace stored events, schedules the ASAP pipeline
 * when needed, may start a test batch transport, and reports metrics.
 */
package com.amazon.ceviche.storage;

import android.content.ContentValues;
import android.content.Context;

import com.amazon.ceviche.CevicheWorkRescheduler;
import com.amazon.ceviche.OnJobFinished;
import com.amazon.ceviche.buckets.BucketRouter;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.eventserializer.EventToContentValues;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.metrics.EventMetrics;
import com.amazon.ceviche.pipelines.Pipeline;
import com.amazon.ceviche.pipelines.PipelineRouter;
import com.amazon.ceviche.pipelines.asap.AsapWorkScheduler;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.timestamps.TimestampManager;
import com.amazon.ceviche.tracer.AdEventTracer;
import com.amazon.ceviche.tracer.EventTracer;
import com.amazon.ceviche.transport.BatchPurgeTransport;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import dagger.Lazy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventPersister {
    private static final String TAG = "EventPersister";

    /**
     * Resolved through Dagger's Lazy, so the database object is obtained only on the first get(),
     * which comes after the early-return checks in persist.
     */
    private final Lazy<EventDatabase> db;
    private final Clock clock;

    private final Configuration configuration;
    private final Context context;
    private final CustomerMetadata customerMetadata;
    private final EventTracer eventTracer;
    private final AdEventTracer adEventTracer;
    private final BucketRouter bucketRouter;
    private final PipelineRouter pipelineRouter;
    private final TimestampManager timestampManager;
    private final AdConfiguration adConfiguration;
    private final EventSerializer serializer;
    private final AsapWorkScheduler pipelineScheduler;
    private final BatchPurgeTransport batchPurgeTransport;
    private final CevicheWorkRescheduler cevicheWorkRescheduler;
    private final EventMetrics eventMetrics;

    public EventPersister(Lazy<EventDatabase> db,
                          Clock clock,
                          Configuration configuration,
                          Context context,
                          CustomerMetadata customerMetadata,
                          EventTracer eventTracer,
                          AdEventTracer adEventTracer,
                          BucketRouter bucketRouter,
                          PipelineRouter pipelineRouter,
                          TimestampManager timestampManager,
                          AdConfiguration adConfiguration,
                          EventSerializer serializer,
                          AsapWorkScheduler pipelineScheduler,
                          BatchPurgeTransport batchPurgeTransport,
                          CevicheWorkRescheduler cevicheWorkRescheduler,
                          EventMetrics eventMetrics) {
        this.db = db;
        this.clock = clock;

        this.configuration = configuration;
        this.context = context;
        this.customerMetadata = customerMetadata;
        this.eventTracer = eventTracer;
        this.adEventTracer = adEventTracer;
        this.bucketRouter = bucketRouter;
        this.pipelineRouter = pipelineRouter;
        this.timestampManager = timestampManager;
        this.adConfiguration = adConfiguration;
        this.serializer = serializer;
        this.pipelineScheduler = pipelineScheduler;
        this.batchPurgeTransport = batchPurgeTransport;
        this.cevicheWorkRescheduler = cevicheWorkRescheduler;
        this.eventMetrics = eventMetrics;
    }

    /**
     * Returns the size of the list the DAO insert gives back, or -1 when the batch is refused.
     * Example: for three values where one is null and one lacks a required key, the insert
     * receives one entity, and InsertRatio is reported against a denominator of 3.
     */
    public int persist(ContentValues... contentValues) {
        List<EventEntity> entities = new ArrayList<>();
        File databasePath = context.getDatabasePath(StorageModule.DB_NAME);
        String directedProfileId = customerMetadata.getDirectedProfileId();
        boolean isDirectedToChild = customerMetadata.isChildProfile();

        // Ensure jobs are scheduled
        cevicheWorkRescheduler.rescheduleJobs();

        // Like the job reschedule just above, this runs before the child-profile and size checks,
        // so it happens even when the batch is later refused.
        if (configuration.scheduleAsapEventsDuringIngestion()) {
            pipelineScheduler.scheduleIfAsapEvents(TAG);
        }

        // For a child profile the whole batch is dropped and -1 is returned without touching the
        // database.
        if (isDirectedToChild) {
            if (Logg.isDebugLoggable()) {
                Logg.i(TAG, "Skipping adding events for child profiles");
            }
            return -1;
        }

        // File.length() is 0 for a missing file, so the check always passes before the first
        // write. The check is made once, before inserting, so one large batch can push the file
        // past the limit; only later calls are then refused.
        if (databasePath.length() > configuration.maxDatabaseSizeBytes()) {
            Logg.e(
                    TAG,
                    "Database size of %s bytes has exceeded max size of %s bytes, "
                            + "dropping %s events",
                    databasePath.length(),
                    configuration.maxDatabaseSizeBytes(),
                    contentValues.length);
            // The dropped count uses the raw array length, which includes null entries.
            M.error("EventPersister.EventsDropped", contentValues.length);
            M.error("EventPersister.MaxDatabaseSizeExceeded", databasePath.length());
            return -1;
        }

        // One received timestamp is shared by every event in this call.
        long receivedTimestamp = clock.now().getTime();
        int asapEventCount = 0;
        boolean shouldStartBatchTransportForTesting = false;
        // Read once per call. The test transport starts only if this setting is on and a matching
        // event name appears in the batch.
        boolean shouldNotifyTestBatchTransport =
                configuration.devStartBatchPurgeTransport();

        for (ContentValues cv : contentValues) {
            // Null entries are skipped without a log, but they still count in contentValues.length
            // for the log line and the ratio below.
            if (cv == null) {
                continue;
            }
            Set<String> missingKeys = EventToContentValues.missing(cv);
            // An event that lacks any required key is skipped whole; the rest of the batch still
            // goes ahead.
            if (missingKeys.size() > 0) {
                Logg.w(TAG, "Skipping event: missing keys: " + missingKeys);
            } else {
                String appPackageName = EventToContentValues.getAppPackageName(cv);
                String eventName = EventToContentValues.getEventName(cv);
                long flags = EventToContentValues.getFlags(cv);

                EventEntity eventEntity = new EventEntity();
                eventEntity.event = EventToContentValues.getEvent(cv);
                eventEntity.eventId = EventToContentValues.getId(cv);
                eventEntity.eventTrackedTimestamp =
                        EventToContentValues.getTrackedTimestamp(cv);
                eventEntity.eventReceivedTimestamp = receivedTimestamp;
                eventEntity.appPackageName = appPackageName;
                eventEntity.byteSize = EventToContentValues.getByteSize(cv);
                eventEntity.compressedByteSize =
                        EventToContentValues.getCompressedByteSize(cv);
                eventEntity.encodedByteSize = EventToContentValues.getEncodedByteSize(cv);
                eventEntity.directedProfileId = directedProfileId;
                eventEntity.eventName = eventName;
                eventEntity.flags = flags;

                // The bucket is chosen first because pipeline routing takes the bucket as input.
                eventEntity.bucket = bucketRouter.route(appPackageName, eventName, flags);
                eventEntity.pipeline =
                        pipelineRouter.route(
                                eventEntity.bucket, appPackageName, eventName, flags);
                eventEntity.runtimeUUID = timestampManager.getRuntimeUuid();

                // Counts events routed to the ASAP pipeline by comparing pipeline labels; this
                // count decides the metrics and scheduling after the insert.
                if (Pipeline.ASAP.getLabel().equals(eventEntity.pipeline)) {
                    asapEventCount++;
                }

                // Check if event is the one we are looking for
                if (shouldNotifyTestBatchTransport
                        && "CevicheTest_StartBatchPurgeTransport".equals(eventName)) {
                    // Initiate batch transport
                    shouldStartBatchTransportForTesting = true;
                }

                // Counted for each built entity before the insert, so this metric reflects events
                // accepted for insert, not rows confirmed stored.
                if ("RemoteFirstConnected".equals(eventEntity.eventName)) {
                    M.count("Persisted.RemoteFirstConnected");
                }

                entities.add(eventEntity);
            }
        }

        // All valid entities go to the DAO in one insert call; if the batch yields none, an empty
        // array is passed.
        List<Long> result =
                db.get().eventsDao()
                        .insert(entities.toArray(new EventEntity[entities.size()]));

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Inserted %s / %s events into db", result.size(),
                    contentValues.length);
        }

        // Trace events if tracing flag is enabled.
        // Only traces successfully inserted events into the database
        if (configuration.traceEvents()) {
            // Each entity is looked up again by its event id, one query per event, and only the
            // events found are traced.
            for (EventEntity eventEntity : entities) {
                // Check if the event is entered into the database
                EventEntity dbEntry =
                        db.get()
                                .eventsDao()
                                .findEventByEventId(eventEntity.eventId);
                if (dbEntry != null) {
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("pipeline", eventEntity.pipeline);
                    attributes.put("bucket", eventEntity.bucket);
                    attributes.put("flags", eventEntity.flags);

                    // Serialized events tracing
                    eventTracer.traceSerialized(
                            "Service/" + TAG,
                            eventEntity.event,
                            attributes);

                    // Deserialized events tracing
                    try {
                        // A deserialization failure is logged and skipped for that event. It does
                        // not stop tracing of the remaining events or change the return value.
                        String eventData = serializer.deserialize(eventEntity.event);
                        adEventTracer.traceDeserializedEvent(
                                "Service/" + TAG, eventData,
                                    attributes, adConfiguration.showDebugLogs());

                        // File logging happens only after deserialization succeeded, since it
                        // writes eventData.
                        if (adConfiguration.enableLoggingAdEventsToFile()) {
                            adEventTracer.logAdEventToFile(
                                    eventData, adConfiguration.showDebugLogs(), context);
                        }

                    } catch (IOException | InterruptedException e) {
                        Logg.e(TAG, "Exception while deserializing the event for "
                                + "tracing", e);
                    }
                }
            }
        }

        // The ASAP ratio divides by rows inserted, not by input size. Example: 2 ASAP events among
        // 4 inserted rows report 2 of 4.
        if (asapEventCount > 0) {
            M.count("EventPersister.AsapEvent", asapEventCount);
            M.ratio(
                    "EventPersister.AsapEventRatio",
                    asapEventCount,
                    result.size());
            // Scheduled only after the insert call has returned.
            pipelineScheduler.schedule();
        }

        // Starts at most once per call, however many trigger events the batch held; the callback
        // only logs completion.
        if (shouldNotifyTestBatchTransport && shouldStartBatchTransportForTesting) {
            Logg.d(TAG, "batch purge transport: start for testing.");
            batchPurgeTransport.start(
                    new OnJobFinished() {
                        @Override
                        public void finished() {
                            Logg.d(TAG, "batch purge transport: end for testing");
                        }
                    });
        }

        // Reports on every built entity, not only on rows confirmed stored.
        eventMetrics.report(TAG, entities);

        // The ratio is skipped when nothing was inserted or the input was empty, so neither side
        // of the ratio is zero. The count is always reported, including 0.
        if (result.size() > 0 && contentValues.length > 0) {
            M.ratio("EventPersister.InsertRatio", result.size(), contentValues.length);
        }
        M.count("EventPersister.InsertCount", result.size());
        return result.size();
    }
}
