package com.amazon.ceviche;

import static org.junit.Assert.assertTrue;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemProperties;
import android.content.SharedPreferences;

import androidx.room.Room;
import androidx.work.impl.WorkManagerImpl;

import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.ceviche.configuration.ForceSyncRemoteConfigurationService;
import com.amazon.ceviche.configuration.KnobConfiguration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.eventserializer.EventToContentValues;
import com.amazon.ceviche.metadata.EventMetadataKeys;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.ceviche.storage.StorageModule;
import com.amazon.ceviche.time.Clock;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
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
                .put(EventMetadataKeys.TIMESTAMP, new Clock().formattedUTC(new Date(trackedTimestamp)));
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
     * Writes the documents that the remote configuration stand-in syncs.
     */
    public static void writeRemoteConfiguration(String appJson, String adJson) throws Exception {
        File dir = Files.createTempDirectory("rc").toFile();
        Files.write(new File(dir, Deps.get().configuration().getArcusAppConfigId() + ".json").toPath(), appJson.getBytes());
        Files.write(new File(dir, new AdConfiguration(new KnobConfiguration()).getArcusAppConfigId() + ".json").toPath(), adJson.getBytes());
        SystemProperties.set(RemoteConfigurationManager.SOURCE_DIR_PROPERTY, dir.getAbsolutePath());
    }

    /**
     * Syncs the remote configuration stand-in's documents into the running service through the
     * force sync service, and waits until that service has finished.
     */
    public static void applyRemoteConfiguration(String appJson, String adJson) throws Exception {
        writeRemoteConfiguration(appJson, adJson);
        ForceSyncRemoteConfigurationService service =
                Robolectric.buildService(ForceSyncRemoteConfigurationService.class).create().startCommand(0, 1).get();
        await(() -> Shadows.shadowOf(service).isStoppedBySelf());
    }

    /**
     * What the job scheduler hands a job service.
     */
    public static JobParameters jobParameters(int jobId) throws Exception {
        Constructor<?> constructor = JobParameters.class.getDeclaredConstructors()[0];
        for (Constructor<?> candidate : JobParameters.class.getDeclaredConstructors()) {
            if (candidate.getParameterCount() > constructor.getParameterCount()) {
                constructor = candidate;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = idSet ? 0 : jobId;
                idSet = true;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == long.class) {
                args[i] = 0L;
            }
        }
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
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
