/*
 * Exercises the Room event store. It covers the DAO queries the batcher relies on, updates and
 * deletions with their counts, and the upgrade from a version-one database. Rows are built by
 * entity and read back as ordered event ids by ids. Each test opens the database through
 * StorageModule inside offMain, since Room rejects main-thread queries by default, and closes it
 * at the end.
 */
package com.amazon.ceviche.storage;

import static com.amazon.ceviche.TestSupport.app;
import static com.amazon.ceviche.TestSupport.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.ceviche.TestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class StorageTest extends TestSupport {

    /**
     * Fills only the columns the queries filter or order on, plus an "e-" payload and zero flags.
     */
    private static EventEntity entity(String id, String bucket, String pipeline, String name, long tracked) {
        EventEntity entity = new EventEntity();
        entity.eventId = id;
        entity.bucket = bucket;
        entity.pipeline = pipeline;
        entity.eventName = name;
        entity.eventTrackedTimestamp = tracked;
        entity.event = "e-" + id;
        entity.flags = 0L;
        return entity;
    }

    /**
     * Returns event_id values in cursor order and closes the cursor even if reading throws.
     */
    private static List<String> ids(Cursor cursor) {
        List<String> ids = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndexOrThrow("event_id")));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    @Test
    public void batcherQueriesExcludeIncludeLimitAndOrder() throws Exception {
        offMain(() -> {
            EventDatabase db = new StorageModule().provideEventDatabase(app());
            EventDao dao = db.eventsDao();
            // Insertion order differs from timestamp order (s2 before s1, a3 before a1), so the
            // assertions can tell the two orderings apart.
            dao.insert(entity("s2", "ads", "asap", "ScreenVisibility", 20),
                    entity("s1", "ads", "asap", "ScreenVisibility", 10),
                    entity("i1", "ads", "asap", "AdImpression", 15),
                    entity("m1", "ads.merch", "min", "MerchClick", 5),
                    entity("m2", "ads.merch", "min", "Other", 6),
                    entity("a3", "com.a", "min", "Launch", 3),
                    entity("a1", "com.a", "min", "Launch", 1),
                    entity("a2", "com.a", "min", "Launch", 2),
                    entity("b1", "com.b", "min", "Launch", 1));

            // ads.merch also has min rows but is excluded, leaving com.a and com.b. Sets are
            // compared because order is not asserted.
            assertEquals(new HashSet<>(Arrays.asList("com.a", "com.b")),
                    new HashSet<>(dao.getDistinctBuckets("min", new String[] {"ads", "ads.merch"})));
            // Limit 2 keeps the earliest com.a rows by tracked time, a1 (1) and a2 (2), not the
            // first-inserted a3.
            assertEquals(Arrays.asList("a1", "a2"), ids(dao.findEventsByBucketAndPipeline("com.a", "min", 2)));
            // Ordered by tracked time: s1 (10) before s2 (20).
            assertEquals(Arrays.asList("s1", "s2"), ids(dao.findEventsByBucketAndEventNameAndPipeline("ads", "ScreenVisibility", "asap")));
            assertEquals(Arrays.asList("i1"), ids(dao.findEventsByBucketExcludingEventNameAndPipeline("ads", "ScreenVisibility", "asap", 10)));
            assertEquals(1, dao.eventsForBucketExcludingEventName("ads", "ScreenVisibility"));
            String[] merchNames = {"MerchClick", "MerchView"};
            // Any listed name matches; MerchView has no row and m2, named Other, is left out.
            assertEquals(Arrays.asList("m1"), ids(dao.findEventsByBucketAndPipelineAndEventNamesList("ads.merch", "min", merchNames, 10)));
            assertEquals(1, dao.eventsByBucketAndEventNamesList("ads.merch", merchNames));
            assertEquals(3, dao.eventsForBucket("com.a"));
            // s1, s2 and i1 are the three asap rows.
            assertEquals(3, dao.getCountForPipeline("asap"));
            // The three earliest tracked times across all buckets are 1, 1 and 2, and a1 precedes
            // b1 at the tie.
            assertEquals(Arrays.asList("a1", "b1", "a2"), ids(dao.getEventsToUpdate(3)));
            db.close();
            return null;
        });
    }

    @Test
    public void updatesAndDeletesTouchTheRightRowsAndReportCounts() throws Exception {
        offMain(() -> {
            EventDatabase db = new StorageModule().provideEventDatabase(app());
            EventDao dao = db.eventsDao();
            List<Long> rowIds = dao.insert(entity("old", "com.a", "min", "Launch", 100),
                    entity("new", "com.a", "min", "Launch", 900),
                    entity("other", "com.b", "min", "Launch", 950));

            // Rewrites the timestamp and payload of this event id only, as the unchanged other row
            // confirms.
            dao.updateEvent("new", 1900L, "rewritten");
            EventEntity updated = dao.findEventByEventId("new");
            assertEquals(1900L, (long) updated.eventTrackedTimestamp);
            assertEquals("rewritten", updated.event);
            assertEquals(950L, (long) dao.findEventByEventId("other").eventTrackedTimestamp);

            // Only old, at 100, lies under 500; new now sits at 1900 and other at 950.
            assertEquals(1, dao.deleteExpiredEvents(500));
            assertNull(dao.findEventByEventId("old"));
            // Row ids follow the insert argument order. Old's row is already deleted, so only
            // other's row goes and the count is 1.
            assertEquals(1, dao.removeEventIds(new Integer[] {rowIds.get(2).intValue(), rowIds.get(0).intValue()}));
            assertEquals(1, dao.eventsForBucket("com.a"));
            db.close();
            return null;
        });
    }

    @Test
    public void aVersionOneDatabaseMigratesToTheSchemaRoomValidates() throws Exception {
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath(StorageModule.DB_NAME), null);
        // Recreates the version-one table and indexes by hand, without the bucket, pipeline, event
        // name or flags columns the entity now has.
        v1.execSQL("CREATE TABLE `events` (`_auto_id` INTEGER PRIMARY KEY AUTOINCREMENT, `event_id` TEXT, "
                + "`event_tracked_timestamp` INTEGER, `event_received_timestamp` INTEGER, `event_app_package_name` TEXT, "
                + "`event` TEXT, `event_byte_size` INTEGER, `event_compressed_byte_size` INTEGER, `event_encoded_byte_size` INTEGER)");
        v1.execSQL("CREATE INDEX `index_events_event_tracked_timestamp` ON `events` (`event_tracked_timestamp`)");
        v1.execSQL("CREATE INDEX `index_events_event_app_package_name` ON `events` (`event_app_package_name`)");
        v1.execSQL("INSERT INTO events (event_id, event_tracked_timestamp) VALUES ('kept', 7)");
        // Version 1 makes the next Room open run the migration.
        v1.setVersion(1);
        v1.close();

        offMain(() -> {
            // Room validates the migrated schema against the entity on open and throws on a
            // mismatch, so reaching the query already proves the migration.
            EventDatabase db = new StorageModule().provideEventDatabase(app());
            EventEntity kept = db.eventsDao().findEventByEventId("kept");
            assertEquals(7L, (long) kept.eventTrackedTimestamp);
            // A column the version-one table lacked comes back null for the old row.
            assertNull(kept.pipeline);
            db.close();
            return null;
        });
    }
}
