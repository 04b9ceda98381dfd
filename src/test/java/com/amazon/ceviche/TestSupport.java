package com.amazon.ceviche;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.SharedPreferences;

import androidx.room.Room;
import androidx.work.impl.WorkManagerImpl;

import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.eventserializer.EventToContentValues;
import com.amazon.ceviche.metadata.EventMetadataKeys;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.ceviche.storage.StorageModule;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tests that run the service as the application wires it. Robolectric builds a new
 * application for each test, while the service keeps its graph and WorkManager in static fields:
 * those are dropped after each test, so the next application builds its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    @After
    public void dropStaticGraph() throws Exception {
        Deps.set(null);
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static CevicheServiceApplication app() {
        return (CevicheServiceApplication) RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("com.amazon.ceviche.prefs", Context.MODE_PRIVATE);
    }

    /**
     * A row in EventToContentValues' contract, as an app's client library sends it.
     */
    public static ContentValues row(String app, String name, long flags, long trackedTimestamp) throws Exception {
        Props props = new Props()
                .put(EventMetadataKeys.ID, UUID.randomUUID().toString())
                .put(EventMetadataKeys.APP_NAME, app)
                .put(EventMetadataKeys.EVENT_NAME, name)
                .put(EventMetadataKeys.TIMESTAMP, "2026-12-17T10:00:00.000Z");
        return EventToContentValues.convert(new EventSerializer().serialize(new Event(name, props, trackedTimestamp, flags)));
    }

    /**
     * The events table, read as the batchers would read it, off the main thread.
     */
    public static List<EventEntity> storedEvents() throws Exception {
        return offMain(() -> {
            List<EventEntity> rows = new ArrayList<>();
            EventDatabase db = Room.databaseBuilder(app(), EventDatabase.class, StorageModule.DB_NAME).build();
            try (Cursor cursor = db.query("SELECT event_id FROM events ORDER BY _auto_id", null)) {
                while (cursor.moveToNext()) {
                    rows.add(db.eventsDao().findEventByEventId(cursor.getString(0)));
                }
            } finally {
                db.close();
            }
            return rows;
        });
    }

    /**
     * Room refuses the main thread, which is the test thread under Robolectric.
     */
    public static <T> T offMain(Callable<T> call) throws Exception {
        return WORKER.submit(call).get(30, TimeUnit.SECONDS);
    }

    /**
     * Waits for work that the service runs on its own threads, running the main looper meanwhile.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
