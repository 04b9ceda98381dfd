/*
 * Shifts stored event timestamps after the device clock has been corrected.
 * updateEventTimestamps() proceeds only when the TimestampManager reports that updating is enabled
 * and a time change is pending; it then adds the after-sync minus before-sync difference to each
 * candidate row the DAO returns. A row is rewritten only if it belongs to the current runtime UUID
 * and its shifted time is still in the past, and then both the database column and the
 * cev_timestamp inside the serialized event change. CursorIterator turns the raw cursor into
 * EventEntity objects one row at a time. Each of the three return paths clears the time-changed
 * flag, so a finished run does not apply the same change again.
 */
package com.amazon.ceviche.timestamps;

import android.database.Cursor;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.storage.EventDao;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import dagger.Lazy;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class EventTimestampUpdater {

    private static final String TAG = EventTimestampUpdater.class.getSimpleName();

    private final Clock clock;
    private final Configuration configuration;
    private final Lazy<EventDatabase> eventDatabaseLazy;
    private final TimestampManager timestampManager;
    private final EventSerializer eventSerializer;

    public EventTimestampUpdater(final Clock clock,
                                 final Configuration configuration,
                                 final Lazy<EventDatabase> eventDatabaseLazy,
                                 final TimestampManager timestampManager,
                                 final EventSerializer eventSerializer) {
        this.clock = clock;
        this.configuration = configuration;
        this.eventDatabaseLazy = eventDatabaseLazy;
        this.timestampManager = timestampManager;
        this.eventSerializer = eventSerializer;
    }

    public void updateEventTimestamps() {
        // The flag is cleared even when updating is disabled, so a change seen while disabled is
        // not replayed if updating is turned on later.
        if (!timestampManager.shouldUpdateTimestamps() || !timestampManager.getTimeChangedFlag()) {

            timestampManager.clearTimeChangedFlag();
            M.count("EventTimestampUpdater.numberOfEventsUpdated", 0);
            return;
        }

        M.count("EventTimestampUpdater.UpdatingEvents");

        // The database is first requested here, past the early exit, so a run with nothing to do
        // never asks the Lazy for it.
        final EventDao eventDao = eventDatabaseLazy.get().eventsDao();
        final long newTime = timestampManager.getTimeAfterSync();
        final String currentRuntimeUuid = timestampManager.getRuntimeUuid();
        final long currentTime = timestampManager.getCurrentTime();
        final Cursor cursor = eventDao.getEventsToUpdate(newTime);

        if (cursor.getCount() == 0) {
            cursor.close();
            timestampManager.clearTimeChangedFlag();
            M.count("EventTimestampUpdater.numberOfEventsUpdated", 0);
            return;
        }

        // For example, a before-sync time of 1,000,000 and an after-sync time of 1,060,000 give
        // 60,000 ms, so an event tracked at 500,000 becomes 560,000, and the metric receives
        // 6×10^10 ns. A negative difference moves events back.
        long timeDiffForUpdate = newTime - timestampManager.getTimeBeforeSync();
        M.time("EventTimestampUpdater.AmountShiftedMilliseconds",
                TimeUnit.NANOSECONDS.convert(timeDiffForUpdate, TimeUnit.MILLISECONDS));

        // Counts every row the condition below skips, whether for a UUID mismatch or because its
        // shifted time would not be before now.
        int runtimeUUIDExpiredCount = 0;
        int successfullyUpdated = 0;

        final CursorIterator cursorIterator = getCursorIterator(cursor);
        while (cursorIterator.hasNext()) {
            EventEntity eventEntity = cursorIterator.next();
            long updatedTimestamp = eventEntity.eventTrackedTimestamp + timeDiffForUpdate;
            //Only shift events of the current runtime whose shifted time is not in the future

            if (shouldUpdateEventTimestamps(eventEntity, currentRuntimeUuid) &&
                    updatedTimestamp < clock.currentTimeMilliseconds()) {
                try {
                    // An error on one row is logged and the loop moves on to the next row. That
                    // row keeps its old timestamp and is not counted as updated.
                    final String event = eventSerializer.deserialize(eventEntity.event);
                    JSONObject eventToUpdate = new JSONObject(event);
                    String newTimestamp = clock.formattedUTC(new Date(updatedTimestamp));
                    // A missing cev_timestamp throws JSONException; a row shifted twice keeps as
                    // original only the value it had just before this shift.
                    eventToUpdate.put("cev_original_timestamp", eventToUpdate.get("cev_timestamp"));
                    eventToUpdate.put("cev_timestamp", newTimestamp);
                    // The column and the JSON are written together, so the row's tracked time and
                    // the cev_timestamp inside it match.
                    eventDao.updateEvent(eventEntity.eventId,
                            updatedTimestamp,
                            eventSerializer.serialize(eventToUpdate));
                    successfullyUpdated++;

                    if (Logg.isDebugLoggable()) {
                        Logg.d(TAG, "Updating event: " + eventEntity.eventId +
                                ", current time: " + currentTime +
                                ", runtimeUuid: " + currentRuntimeUuid +
                                ", event time: " + eventEntity.eventTrackedTimestamp +
                                ", event updated time: " + updatedTimestamp);
                    }
                } catch (JSONException | IOException | InterruptedException e) {
                    M.error("EventTimestampUpdater.UnableToDeserialize." + e.getClass().getSimpleName());
                    Logg.e(TAG, "Error when updating events", e);
                }
            } else {
                runtimeUUIDExpiredCount++;
            }
        }
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Updated %d events", successfullyUpdated);
        }
        M.count("EventTimestampUpdater.EventsUpdated", successfullyUpdated);
        M.count("EventTimestampUpdater.EventsWithExpiredRuntimeUuid", runtimeUUIDExpiredCount);
        // The denominator is the full cursor count with skipped rows included, e.g. 3 updated out
        // of 4 candidate rows reports 3 against 4.
        M.ratio("EventTimestampUpdater.EventUpdatedRatio", successfullyUpdated, cursor.getCount());
        cursor.close();

        // Cleared even if some rows failed, so those rows are not retried by a later run for the
        // same change.
        timestampManager.clearTimeChangedFlag();
    }

    public CursorIterator getCursorIterator(Cursor cursor) {
        return new CursorIterator(cursor);
    }

    /*
     Determines if the eventEntity timestamp needs to be updated: events of the current runtime UUID, or events
     without a runtime UUID while no runtime UUID is set.
     */
    private boolean shouldUpdateEventTimestamps(EventEntity eventEntity, String currentRuntimeUuid) {
        // A current UUID equal to "NOT_SET" means none is set: a row with a null UUID matches only
        // then, and a row with "x" matches only a current "x".
        final String NO_RUNTIME_UUID = "NOT_SET";
        return (eventEntity.runtimeUUID == null && NO_RUNTIME_UUID.equals(currentRuntimeUuid))
                || eventEntity.runtimeUUID != null && eventEntity.runtimeUUID.equals(currentRuntimeUuid);
    }

    /**
     * Each hasNext() moves the cursor one row, so calls must alternate hasNext() then next(); a
     * second hasNext() without next() skips a row.
     */
    static class CursorIterator implements Iterator<EventEntity> {
        private final Cursor cursor;

        public CursorIterator(final Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean hasNext() {
            cursor.moveToNext();
            return !cursor.isAfterLast();
        }

        @Override
        public EventEntity next() {
            return ToEventEntity.toEventEntity(cursor);
        }

        // Class to hold the extraction logic
        private static class ToEventEntity {
            /**
             * Columns are looked up by name, and getColumnIndexOrThrow throws
             * IllegalArgumentException if one is missing, so the DAO query must return all four.
             */
            static EventEntity toEventEntity(Cursor cursor) {
                EventEntity eventEntity = new EventEntity();
                eventEntity.eventId = cursor.getString(cursor.getColumnIndexOrThrow("event_id"));
                eventEntity.eventTrackedTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("event_tracked_timestamp"));
                eventEntity.event = cursor.getString(cursor.getColumnIndexOrThrow("event"));
                eventEntity.runtimeUUID = cursor.getString(cursor.getColumnIndexOrThrow("runtime_uuid"));
                return eventEntity;
            }
        }
    }
}
