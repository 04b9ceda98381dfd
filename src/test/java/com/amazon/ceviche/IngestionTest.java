/*
 * Drives the events content provider through the content resolver, as client apps do, and checks
 * what reaches the events table. It covers routing rows into buckets and pipelines, the work and
 * jobs scheduled after a store, refusal under a child profile, the database reset when Room
 * rejects a main-thread call, and metrics for allow-listed event names. Inserts go through offMain
 * because Room refuses the main thread, and signOut clears the profile properties a test may set.
 */
package com.amazon.ceviche;

import static com.amazon.ceviche.TestSupport.app;
import static com.amazon.ceviche.TestSupport.applyRemoteConfiguration;
import static com.amazon.ceviche.TestSupport.offMain;
import static com.amazon.ceviche.TestSupport.row;
import static com.amazon.ceviche.TestSupport.storedEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Settings;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.ceviche.storage.EventDbResetWorker;
import com.amazon.ceviche.storage.EventEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IngestionTest extends TestSupport {
    private static final Uri EVENTS = Uri.parse("content://com.amazon.ceviche.events/events");

    @After
    public void signOut() {
        SystemProperties.set(AmazonProfileManager.PROFILE_ID_PROPERTY, "");
        SystemProperties.set(AmazonProfileManager.PROFILE_TYPE_PROPERTY, "");
    }

    @Test
    public void providerStoresRoutedRowsFromTwoApps() throws Exception {
        // This fourth row has no event_name and is not stored; the expected count of 3 depends on
        // that.
        ContentValues missingKey = row("com.example.a", "Launch", 0, 3);
        missingKey.remove("event_name");
        ContentValues[] rows = {
                row("com.example.a", "AdImpression", 0, 1),
                row("com.example.b", "PartnerEvent_Foo", 0, 2),
                row("com.example.a", "Launch", 0, 3),
                missingKey
        };

        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling first means the jobs asserted at the end must have been scheduled by this
        // insert, not left over from start-up.
        jobs.cancelAll();
        // Sets the secure setting user_setup_complete to 1 before the insert, so the run reflects
        // a device that has finished setup.
        Settings.Secure.putInt(app().getContentResolver(), "user_setup_complete", 1);

        int stored = offMain(() -> app().getContentResolver().bulkInsert(EVENTS, rows));

        assertEquals(3, stored);
        // Keyed by event name; the three stored rows have distinct names, so no entry is
        // overwritten.
        Map<String, EventEntity> byName = new HashMap<>();
        for (EventEntity entity : storedEvents()) {
            byName.put(entity.eventName, entity);
        }
        // AdImpression goes to bucket ads on pipeline asap, PartnerEvent_Foo to partner.normal on
        // min, and Launch to a bucket named after its app, also on min.
        assertEquals("ads", byName.get("AdImpression").bucket);
        assertEquals("asap", byName.get("AdImpression").pipeline);
        assertEquals("partner.normal", byName.get("PartnerEvent_Foo").bucket);
        assertEquals("min", byName.get("PartnerEvent_Foo").pipeline);
        assertEquals("com.example.a", byName.get("Launch").bucket);
        assertEquals("min", byName.get("Launch").pipeline);
        // Storing the asap row enqueues the AsapPipeliner unique work, and jobs 2000, 3000 and
        // 4000 are pending again after cancelAll.
        List<WorkInfo> asap = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("AsapPipeliner").get();
        assertFalse(asap.isEmpty());
        assertNotNull(jobs.getPendingJob(2000));
        assertNotNull(jobs.getPendingJob(3000));
        assertNotNull(jobs.getPendingJob(4000));
    }

    @Test
    public void childProfileStoresNothing() throws Exception {
        // Marks the signed-in profile as a child profile; the provider then returns -1 and stores
        // none of the rows.
        SystemProperties.set(AmazonProfileManager.PROFILE_ID_PROPERTY, "child-1");
        SystemProperties.set(AmazonProfileManager.PROFILE_TYPE_PROPERTY, String.valueOf(AmazonProfileManager.CHILD_PROFILE));
        ContentValues[] rows = {row("com.example.a", "Launch", 0, 1)};

        int stored = offMain(() -> app().getContentResolver().bulkInsert(EVENTS, rows));

        assertEquals(-1, stored);
        assertTrue(storedEvents().isEmpty());
    }

    @Test
    public void illegalStateInBulkInsertResetsTheDatabase() throws Exception {
        // The first insert runs off the main thread, so it succeeds and creates the database file.
        offMain(() -> app().getContentResolver().bulkInsert(EVENTS, new ContentValues[] {row("com.example.a", "Launch", 0, 1)}));
        File database = app().getDatabasePath("ceviche_events.db");
        assertTrue(database.exists());

        // Room throws IllegalStateException on the main thread, the test's thread.
        int stored = app().getContentResolver().bulkInsert(EVENTS, new ContentValues[] {row("com.example.a", "Launch", 0, 2)});

        // The rejected insert reports 0 stored and schedules exactly one reset work tagged
        // EventDbResetScheduler.
        assertEquals(0, stored);
        List<WorkInfo> resets = WorkManager.getInstance(app()).getWorkInfosByTag("EventDbResetScheduler").get();
        assertEquals(1, resets.size());
        // Builds the reset worker through the worker factory in the application's WorkManager
        // configuration, the one WorkManager itself would use, then runs it off the main thread;
        // afterwards the database file is gone.
        ListenableWorker worker = app().getWorkManagerConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(app(), EventDbResetWorker.class.getName(), WorkerSupport.parameters());
        offMain(() -> worker.startWork().get());
        assertFalse(database.exists());
    }

    @Test
    public void storedEventsAreCountedForAllowListedComponentsAndNames() throws Exception {
        // Allow-lists the EventPersister component and the Launch event name, then clears earlier
        // log output so only this insert's metrics are checked.
        applyRemoteConfiguration("{\"cev_rem_components_list\": [\"EventPersister\"],"
                + " \"cev_rem_events_list\": [\"Launch\"]}", "{}");
        ShadowLog.clear();

        offMain(() -> app().getContentResolver().bulkInsert(EVENTS, new ContentValues[] {
                row("com.example.a", "Launch", 0, 1), row("com.example.b", "Launch", 0, 2),
                row("com.example.a", "Other", 0, 3)}));

        // Metrics are read back from the DeviceMetrics log tag: two Launch rows from two apps give
        // count=2.0, and Other, not allow-listed, produces no line.
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DeviceMetrics")) {
            logged.append(item.msg).append('\n');
        }
        assertTrue(logged.toString(), logged.toString().contains("EventMetrics.EventPersister.Launch=count=2.0"));
        assertFalse(logged.toString(), logged.toString().contains("EventMetrics.EventPersister.Other"));
    }
}
