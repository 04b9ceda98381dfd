/*
 * Reads the stored ScreenVisibility events of the Ads bucket for one pipeline through a cursor and
 * writes each one into one or both of two batch files whose time windows overlap, placing it by
 * the client timestamp in its JSON. When an event falls past a window's end, that batch gets a
 * trailer record with its window bounds and a contextual-data record, is closed, and a new batch
 * opens on a later window; a batch with no events keeps its file and only moves its window. The
 * first event decides, for the whole run, where device attributes come from and whether any event
 * may be routed to 3P. Once the cursor is drained, open batches are finished or deleted, size
 * metrics are reported, and only the ids written to a batch are deleted from storage.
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

// Batches ScreenVisibility ad events into two overlapping, time-windowed batches.
public class AdsBucketBatcher implements Batcher {
  private static final String TAG = "AdsBucketBatcher";
  private static final String EVENT_DATA_JSON_KEY = "data";
  /**
   * Key of the client-side timestamp that places an event in a window; the stored tracked
   * timestamp is the fallback when it is missing.
   */
  private static final String FIRST_ITEM_CHANGE_TS_KEY = "firstItemChangeTimeStampInMillis";
  private static final String SCREEN_VISIBILITY_EVENT_NAME = "ScreenVisibility";
  /**
   * Key, inside the event's data object, of the device attributes whose presence in the first
   * event switches the whole run to event-supplied contextual data.
   */
  private static final String BLACKBIRD_DEPRECATION_CHECK_KEY = "deviceAttributes";

  private final Configuration configuration;
  private final AdConfiguration adConfiguration;
  private final EventSerializer serializer;
  private final BatchFactory batchFactory;
  /**
   * Each writer is reopened on a fresh batch whenever its window closes, so one writer instance
   * covers every batch of its series within a run.
   */
  private final BatchFileWriter writer1;
  private final BatchFileWriter writer2;
  private final AdEventTracer tracer;
  private final EventTracer eventTracer;
  /**
   * Source of the contextual data when the first event carries no device attributes; also checked
   * to decide whether a device-attribute fetch is due.
   */
  private final BlackbirdDeviceAttributes blackbirdDeviceAttributes;
  private final BlackbirdMessengerService blackbirdMessengerService;
  private final AdsRemoveUnusedKeys removeUnusedKeys;

  public AdsBucketBatcher(final Configuration configuration,
                   final AdConfiguration adConfiguration,
                   final EventSerializer serializer,
                   final BatchFactory batchFactory,
                   final BatchFileWriter writer1,
                   final BatchFileWriter writer2,
                   final BlackbirdDeviceAttributes blackbirdDeviceAttributes,
                   final BlackbirdMessengerService blackbirdMessengerService,
                   final AdEventTracer tracer,
                   final EventTracer eventTracer,
                   final AdsRemoveUnusedKeys removeUnusedKeys) {
    this.configuration = configuration;
    this.adConfiguration = adConfiguration;
    this.serializer = serializer;
    this.batchFactory = batchFactory;
    this.writer1 = writer1;
    this.writer2 = writer2;
    this.tracer = tracer;
    this.eventTracer = eventTracer;
    this.blackbirdDeviceAttributes = blackbirdDeviceAttributes;
    this.blackbirdMessengerService = blackbirdMessengerService;
    this.removeUnusedKeys = removeUnusedKeys;

  }

  @Override
  public void batch(final String pipeline, final EventDao dao, final EventDeleter deleter) {
    // Ids written to at least one batch; a set, so an event written to both batches is counted
    // once. Only these ids are handed to the deleter.
    final Set<Integer> batched = new HashSet<>();
    final String bucket = Bucket.Ads.getLabel();
    final boolean traceEvents = configuration.traceEvents();
    final double visibilityBatchDuration = adConfiguration.visibilityBatchDuration();
    final double visibilityBatchMovingWindowDuration =
        adConfiguration.visibilityBatchMovingWindowDuration();
    final boolean route3pEnabled = adConfiguration.isRoute3pEnabled();

    // Stays null if the first event fails to deserialize, in which case every batch records an
    // AttachContextualDataFailure instead of a contextual record.
    String contextualDataEventJsonString = null;
    int batch1EventCount = 0;
    int batch2EventCount = 0;

    // Try-with-resources closes the cursor only after every batch is finished and the deleter has
    // run.
    try (Cursor events = dao.findEventsByBucketAndEventNameAndPipeline(
        bucket,
        SCREEN_VISIBILITY_EVENT_NAME,
        pipeline)) {
      final CursorIterator iterator = getCursorIterator(events);
      if (iterator.hasNext()) {

        Batch batch1 = batchFactory.create(bucket, pipeline);
        Batch batch2 = batchFactory.create(bucket, pipeline);
        // Both writers are opened before any event is read, so batch2 may end up empty; the
        // cleanup after the loop deletes such a file.
        writer1.open(batch1);
        writer2.open(batch2);
        if (Logg.isDebugLoggable()) {
          Logg.d(TAG, "Initial ScreenVisibility batch1: " + writer1.getDestination());
          Logg.d(TAG, "Initial ScreenVisibility batch2: " + writer2.getDestination());
        }
        EventEntity event = iterator.next();
        boolean hasDeviceAttributes = false;
        // Bounds first come from the stored tracked timestamp, so they still hold if the try below
        // fails before recomputing them.
        long batch1Start = event.eventTrackedTimestamp;
        long batch1End = (long) (batch1Start + visibilityBatchDuration);
        // The second window starts the moving-window duration before the first one ends; e.g.
        // duration 60000, moving window 30000, start 1000 gives batch1 [1000, 61000] and batch2
        // [31000, 91000].
        long batch2Start = (long) (batch1End - visibilityBatchMovingWindowDuration);
        long batch2End = (long) (batch2Start + visibilityBatchDuration);

        if (Logg.isDebugLoggable()) {
          Logg.d(TAG, "Initial batch1Start: %d, batch1End: %d",
              batch1Start, batch1End);
          Logg.d(TAG, "Initial batch2Start: %d, batch2End: %d",
              batch2Start, batch2End);
        }

        try {
          final String eventJson = serializer.deserialize(event.event);
          long eventTimestampClient = getEventTimeStampClient(eventJson, event.eventTrackedTimestamp);
          // Recomputed from the client timestamp, which is the time every later event is compared
          // against.
          batch1Start = eventTimestampClient;
          batch1End = (long) (batch1Start + visibilityBatchDuration);
          batch2Start = (long) (batch1End - visibilityBatchMovingWindowDuration);
          batch2End = (long) (batch2Start + visibilityBatchDuration);

          // Writing first event of the first batch into outputEventFile
          final JSONObject outputEventJson = convertEventToOutputJson(eventJson);
          JSONObject eventDataJson = outputEventJson.getJSONObject(EVENT_DATA_JSON_KEY);
          // Decided once from the first event and reused for every later event in this run.
          hasDeviceAttributes = eventDataJson.has(BLACKBIRD_DEPRECATION_CHECK_KEY);
          if (hasDeviceAttributes) {
            JSONObject deviceAttributes = eventDataJson.getJSONObject(BLACKBIRD_DEPRECATION_CHECK_KEY);
            contextualDataEventJsonString =
                blackbirdDeviceAttributes.getContextualDataFromEvent(deviceAttributes);
            // The attributes are stripped from the event because they are appended once per batch,
            // through attachContextualData, when the batch is finished.
            outputEventJson.getJSONObject(EVENT_DATA_JSON_KEY).remove(BLACKBIRD_DEPRECATION_CHECK_KEY);
            M.count("BlackbirdMigrated", 1.0);
          } else {
            // The fetch is only requested here; the stored contextual string is read immediately
            // afterwards.
            MeasureTime.time("AdsBucketBatcher.CheckDeviceAttributesForUpdates", new Callable<Object>() {
              @Override
              public Object call() {
                checkDeviceAttributesForUpdates();
                return null;
              }
            });
            contextualDataEventJsonString = blackbirdDeviceAttributes.getContextualDataEventJsonString();
            M.count("BlackbirdMigrated", 0.0);
          }
          send3PEvent(route3pEnabled, event, eventJson, hasDeviceAttributes);
          // The first event goes only into batch1, since it defines batch1's start.
          writer1.writeEvent(outputEventJson.toString());
          batched.add(event.id);
          if (traceEvents) {
            traceEvents(batch1, outputEventJson, writer1, pipeline);
          }
          batch1EventCount++;
        } catch (IOException | InterruptedException | JSONException e) {
          Logg.e(TAG, "Error deserializing event", e);
          M.error("AdsBucketBatcher.Serializer." + e.getClass().getSimpleName());
        }

        // Each event is handled in its own try, so one that fails to deserialize or parse is
        // logged, left out of batched, and stays in storage.
        while (iterator.hasNext()) {
          try {
            event = iterator.next();      //also advances cursor

            final String eventJson = serializer.deserialize(event.event);
            final JSONObject outputEventJson = convertEventToOutputJson(eventJson);

            // Uses the run-wide flag from the first event, not a check of this event.
            if (hasDeviceAttributes) {
              outputEventJson.getJSONObject(EVENT_DATA_JSON_KEY).remove(BLACKBIRD_DEPRECATION_CHECK_KEY);
            }

            // Falls back to the stored tracked timestamp when the client timestamp can't be read.
            long eventTimestampClient = getEventTimeStampClient(eventJson, event.eventTrackedTimestamp);

            // The event lies beyond batch1's window, so the window must move forward before the
            // event can be placed.
            if (eventTimestampClient > batch1End) {
              // Preparing  next batch tracking start and end time
              if (writer1.isHasAtLeastOneEvent()) {
                // Writing attributes to eventFile for the first sub-batch
                writer1.writeEvent(attachBatchStartAndEndTimeStamp(batch1Start, batch1End).toString());
                attachContextualData(writer1, contextualDataEventJsonString);

                // Saving first sub-batch in records
                writer1.close();
                // Reported before the counter is reset for the next batch.
                reportMetricForBatch(writer1, batch1EventCount);

                // Creating new batch and adding current event to it
                batch1 = batchFactory.create(bucket, pipeline);
                writer1.open(batch1);
                // The start advances by ceil((ts - end) / duration) whole durations, at least one
                // since ts > end; e.g. duration 60000, end 61000, ts 130000 gives ceil(1.15) = 2,
                // so the start moves from 1000 to 121000 and the end to 181000, which contains ts.
                batch1EventCount = 0;

                // Updating start and end time
                batch1Start = batch1Start +
                    (long) (Math.ceil((eventTimestampClient - batch1End) / visibilityBatchDuration)
                        * visibilityBatchDuration);
                batch1End = (long) (batch1Start + visibilityBatchDuration);

                if (Logg.isDebugLoggable()) {
                  Logg.d(TAG, "Updated batch1Start: %d", batch1Start);
                  Logg.d(TAG, "Updated batch1End: %d", batch1End);
                }

              } else {
                // An empty batch is not closed: its open file is kept and only its window jumps
                // forward, by the same formula as above.
                if (Logg.isDebugLoggable()) {
                  Logg.d(TAG, "There are no event in batch1: %d, hence reusing it", batch1.getId());
                }
                // Reuse batch1 by updating tracking start and end
                // Current event will be added to new tracking duration
                // Updating start and end time
                batch1Start = batch1Start +
                    (long) (Math.ceil((eventTimestampClient - batch1End) / visibilityBatchDuration)
                        * visibilityBatchDuration);
                batch1End = (long) (batch1Start + visibilityBatchDuration);

                if (Logg.isDebugLoggable()) {
                  Logg.d(TAG, "Updated batch1Start: %d", batch1Start);
                  Logg.d(TAG, "Updated batch1End: %d", batch1End);
                }
              }
            }

            // Both bounds are inclusive, so an event exactly at the end stays in the current
            // window, and one earlier than the start (out of order) is not written to batch1.
            if (eventTimestampClient >= batch1Start && eventTimestampClient <= batch1End) {
              writer1.writeEvent(outputEventJson.toString());
              batched.add(event.id);
              batch1EventCount++;
              if (traceEvents) {
                traceEvents(batch1, outputEventJson, writer1, pipeline);
              }
            }
            // Batch2 advances independently by whole durations, so it keeps its offset from batch1
            // and an event can land in either batch, both or neither.
            if (eventTimestampClient > batch2End) {
              // Preparing  next batch tracking start and end time
              if (writer2.isHasAtLeastOneEvent()) {
                // Writing attributes to eventFile for the second sub-batch
                writer2.writeEvent(attachBatchStartAndEndTimeStamp(batch2Start, batch2End).toString());
                attachContextualData(writer2, contextualDataEventJsonString);

                // Saving second sub-batch in records
                writer2.close();
                reportMetricForBatch(writer2, batch2EventCount);

                // Creating new batch and adding current event to it
                batch2 = batchFactory.create(bucket, pipeline);
                writer2.open(batch2);
                batch2EventCount = 0;

                // Updating start and end time
                batch2Start = batch2Start +
                    (long) (Math.ceil((eventTimestampClient - batch2End) / visibilityBatchDuration)
                        * visibilityBatchDuration);
                batch2End = (long) (batch2Start + visibilityBatchDuration);

                if (Logg.isDebugLoggable()) {
                  Logg.d(TAG, "Updated batch2Start: %d", batch2Start);
                  Logg.d(TAG, "Updated batch2End: %d", batch2End);
                }

              } else {
                if (Logg.isDebugLoggable()) {
                  Logg.d(TAG, "There are no event in batch2: %d, hence reusing it", batch2.getId());
                }
                // Reuse batch2 by updating tracking start and end
                // Current event will be added to new tracking duration
                // Updating start and end time
                batch2Start = batch2Start +
                    (long) (Math.ceil((eventTimestampClient - batch2End) / visibilityBatchDuration)
                        * visibilityBatchDuration);
                batch2End = (long) (batch2Start + visibilityBatchDuration);

                if (Logg.isDebugLoggable()) {
                  Logg.d(TAG, "Updated batch2Start: %d", batch2Start);
                  Logg.d(TAG, "Updated batch2End: %d", batch2End);
                }
              }
            }
            // An event inside both windows is written to both files but counts once in batched.
            if (eventTimestampClient >= batch2Start && eventTimestampClient <= batch2End) {
              writer2.writeEvent(outputEventJson.toString());
              batched.add(event.id);
              batch2EventCount++;
              if (traceEvents) {
                traceEvents(batch2, outputEventJson, writer2, pipeline);
              }
            }
            // Sent only once the event is in a batch. One earlier than both windows stays stored
            // and is sent by the later run that batches it.
            if (batched.contains(event.id)) {
              // The raw deserialized JSON is sent, not the wrapped output with keys removed.
              send3PEvent(route3pEnabled, event, eventJson, hasDeviceAttributes);
            }
          } catch (IOException | InterruptedException | JSONException e) {
            Logg.e(TAG, "Error deserializing event", e);
            M.error("AdsBucketBatcher.Serializer." + e.getClass().getSimpleName());
          }
        }

        // After the loop, each writer that still holds events gets its trailer and contextual
        // record before closing.
        if (writer1.isHasAtLeastOneEvent()) {
          try {
            // Writing attributes to eventFile for the first sub-batch
            writer1.writeEvent(attachBatchStartAndEndTimeStamp(batch1Start, batch1End).toString());
            attachContextualData(writer1, contextualDataEventJsonString);
          } catch (JSONException e) {
            Logg.e(TAG, "Error while attaching start and end timestamps to last batch: %d", batch1.getId());
          } finally {
            // The file is closed even if building the trailer fails, leaving the batch without its
            // bounds record.
            writer1.close();
          }
        } else {
          // An empty batch file opened at the start or after the last rollover is removed rather
          // than kept.
          writer1.deleteIfHasNoEvents();
        }

        if (writer2.isHasAtLeastOneEvent()) {
          try {
            // Writing attributes to eventFile for the second sub-batch
            writer2.writeEvent(attachBatchStartAndEndTimeStamp(batch2Start, batch2End).toString());
            attachContextualData(writer2, contextualDataEventJsonString);
          } catch (JSONException e) {
            Logg.e(TAG, "Error while attaching start and end timestamps to last batch: %d", batch2.getId());
          } finally {
            writer2.close();
          }
        } else {
          writer2.deleteIfHasNoEvents();
        }
        // Metrics are reported for both writers even when their file was just deleted, with a
        // count of 0.
        reportMetricForBatch(writer1, batch1EventCount);
        reportMetricForBatch(writer2,batch2EventCount);

        // Runs only after both files are closed, so stored events are deleted only once their
        // batch files are complete.
        MeasureTime.time("AdsBucketBatcher.Deleter", new Callable<Object>() {
          @Override
          public Object call() {
            deleter.delete(TAG, dao, new ArrayList<>(batched));
            return null;
          }
        });
      }
    }
  }

  /**
   * Wraps the cursor so each step yields an EventEntity built by Converter.
   */
  CursorIterator getCursorIterator(final Cursor cursor) {
    return new CursorIterator(cursor, new Converter());
  }

  /**
   * Produces {"data": {...event with unused keys removed...}}, the shape every batched event
   * record has, which is why callers read it back through the data key.
   */
  private JSONObject convertEventToOutputJson(final String eventJson) throws JSONException {
    JSONObject outputEventJson = new JSONObject(eventJson);
    // Cleaning up event keys
    removeUnusedKeys.remove(outputEventJson);
    // Wrapping event data into 'data' key
    JSONObject jsonWrapper = new JSONObject();
    jsonWrapper.put(EVENT_DATA_JSON_KEY, outputEventJson);
    return jsonWrapper;
  }

  /**
   * Builds the trailer record {"data": {"batchStartTimestamp": start, "batchEndTimestamp": end}},
   * written after a batch's events.
   */
  JSONObject attachBatchStartAndEndTimeStamp(long batchStart, long batchEnd) throws JSONException {
    JSONObject attributes = new JSONObject();
    attributes.put("batchStartTimestamp", batchStart);
    attributes.put("batchEndTimestamp", batchEnd);
    JSONObject json = new JSONObject();
    json.put("data", attributes);
    return json;
  }

  /**
   * Called once per closed batch and once per writer at the end; the event count comes from the
   * caller because the writer is not asked for it.
   */
  private void reportMetricForBatch(BatchFileWriter writer, int eventCount) {
    M.count("AdsBucketBatcher.WriteBatch.BatchSize", eventCount);
    M.count("AdsBucketBatcher.WriteBatch.BatchByteSize", writer.getBytesWritten());
    M.count("AdsBucketBatcher.WriteBatch.BatchCompressedByteSize", writer.getBatchSizeBytes());
  }

  /**
   * Collects batch identity, file and pipeline as attributes and passes the same event to both
   * tracers.
   */
  private void traceEvents(final Batch batch,
                           final JSONObject event,
                           final BatchFileWriter batchFileWriter,
                           final String pipeline) {
    final Map<String, Object> attributes = new HashMap<>();
    attributes.put("pipeline", pipeline);
    attributes.put("bucket", batch.getBucket());
    attributes.put("batch/id", batch.getId());
    attributes.put("batch/timestamp", batch.getTimestamp());
    attributes.put("batch/file", batchFileWriter.getDestination());
    attributes.put("batcher", TAG);
    JSONObject traceEvent = event;
    try {
      // Events are wrapped under data by convertEventToOutputJson, so the inner object is traced;
      // if it is missing, the whole wrapper is traced.
      traceEvent = event.getJSONObject("data");
    } catch (JSONException je) {
      Logg.e(TAG, "Error getting data field from event", je);
    }
    tracer.trace("Service/" + TAG, traceEvent, attributes, adConfiguration.showDebugLogs());
    eventTracer.trace("Service/Batcher", traceEvent, attributes);
  }

  /**
   * Used only when the first event has no device attributes; whether anything is fetched depends
   * on the stored attributes and shouldUpdate.
   */
  private void checkDeviceAttributesForUpdates() {
    // Fetch when nothing is stored yet or an update is due
    if (blackbirdDeviceAttributes.getDeviceAttributes().isEmpty() ||
        blackbirdDeviceAttributes.shouldUpdate()) {
      blackbirdMessengerService.fetchDeviceAttributes();
    }
  }

  /**
   * Appends the same contextual string, chosen from the first event, as the last record of every
   * finished batch; a null or empty string writes nothing and records a failure count of 1.
   */
  private void attachContextualData(final BatchFileWriter writer,
                                    final String contextualDataEventJsonString) {
    if (contextualDataEventJsonString != null && !contextualDataEventJsonString.isEmpty()) {
      // Writing device attributes to every batch
      writer.writeEvent(contextualDataEventJsonString);
      if (Logg.isDebugLoggable()) {
        Logg.d(TAG, "attach contextualDataEventJsonString " + contextualDataEventJsonString);
      }
      M.count("AdsBucketBatcher.AttachContextualDataFailure", 0.0);
    } else {
      // No contextual data available
      M.count("AdsBucketBatcher.AttachContextualDataFailure", 1.0);
    }
  }

  /**
   * Called for the first event unconditionally and for later events only once they are batched.
   */
  private void send3PEvent(final boolean route3pEnabled, final EventEntity event,
                           final String eventJson, final boolean hasDeviceAttributes) {
    // Events carrying device attributes are not routed to 3P
    if (hasDeviceAttributes) {
      M.count("AdsBucketBatcher.Send3PEvent.Skipped");
      return;
    }
    // Both conditions are needed: routing is enabled, and the event's flags include
    // ADS_REDIRECT_TO_3P.
    if (route3pEnabled && Flags.hasFlag(event.flags, Flags.ADS_REDIRECT_TO_3P)) {
      blackbirdMessengerService.send3PEvent(eventJson);
      M.count("AdsBucketBatcher.Send3PEvent");
    }
  }

  /**
   * Returns the long under the client timestamp key, or defaultValue when the JSON cannot be
   * parsed or the key is missing or not a number, recording an error metric in that case.
   */
  private long getEventTimeStampClient(final String eventJson,
                                       final long defaultValue) {
    long eventTimeStamp = defaultValue;
    try {
      final JSONObject eventJsonObject = new JSONObject(eventJson);
      eventTimeStamp = eventJsonObject.getLong(FIRST_ITEM_CHANGE_TS_KEY);
    } catch (JSONException e) {
      Logg.e(TAG, "Error while converting event to Json", e);
      M.error("AdsBucketBatcher.GetEventTimeStampClient");
    }
    return eventTimeStamp;
  }


  // Convert a cursor row into an EventEntity
  private static class Converter implements CursorIterator.ToEventEntity {
    @Override
    public EventEntity convert(final Cursor c) {
      // getColumnIndexOrThrow throws IllegalArgumentException if the query did not select one of
      // these columns, so the DAO query must return all five.
      final EventEntity event = new EventEntity();
      event.id = c.getInt(c.getColumnIndexOrThrow("_auto_id"));
      event.eventTrackedTimestamp =
          c.getLong(c.getColumnIndexOrThrow("event_tracked_timestamp"));
      event.eventName = c.getString(c.getColumnIndexOrThrow("event_name"));
      event.event = c.getString(c.getColumnIndexOrThrow("event"));
      event.flags = c.getLong(c.getColumnIndexOrThrow("flags"));
      return event;
    }
  }
}
