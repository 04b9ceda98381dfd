/*
 * Robolectric tests that drive the boot, context, time-sync and batch jobs through real
 * broadcasts, the job scheduler and shared preferences, then check the pending job ids, the
 * preference values and the stored events or batch files each step leaves behind. Jobs are started
 * by calling onStartJob or onHandleWork directly, and the tests wait for background work through
 * await and offMain. The account and customer attributes are system properties that signIn sets
 * and signOut clears after every test. Job 4000 reads them, and so does the context job 3000.
 */
package com.amazon.ceviche.timestamps;

import static com.amazon.ceviche.TestSupport.app;
import static com.amazon.ceviche.TestSupport.await;
import static com.amazon.ceviche.TestSupport.jobParameters;
import static com.amazon.ceviche.TestSupport.offMain;
import static com.amazon.ceviche.TestSupport.prefs;
import static com.amazon.ceviche.TestSupport.row;
import static com.amazon.ceviche.TestSupport.storedEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Settings;

import com.amazon.ceviche.TestSupport;
import com.amazon.ceviche.boot.completed.BootCompletedJobService;
import com.amazon.ceviche.context.ContextTrackerJobService;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.BatchPurgeTransportJobService;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class BootContextClockTest extends TestSupport {
    /**
     * The same action string is used both to broadcast the sync and to build the intent handed
     * straight to the service.
     */
    private static final String TIME_SYNC = "com.amazon.fireos.service.timeservice.clock.TIME_SYNC";

    private JobScheduler jobs() {
        return (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Empty values count as unset: getAccount returns null for an empty account property, so
     * without this reset a signed-in account would leak into later tests such as the one expecting
     * no customer context.
     */
    @After
    public void signOut() {
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "PFM", "");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "COR", "");
        SystemProperties.set("cev_disable_transport", "");
    }

    @Test
    public void bootCompletedSchedulesJob1000WhichSchedulesSyncAndContextJobs() throws Exception {
        // An unrelated action must leave job 1000 unscheduled, showing that the receiver checks
        // the action.
        app().sendBroadcast(new Intent("com.example.OTHER"));
        // Broadcasts are queued on the main looper, so they only reach the receiver once it is
        // idled.
        ShadowLooper.idleMainLooper();
        assertNull(jobs().getPendingJob(1000));

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNotNull(jobs().getPendingJob(1000));

        // Clearing job 1000 and presetting runtimeUUID means the assertions below only see what
        // onStartJob itself schedules and writes.
        jobs().cancelAll();
        prefs().edit().putString("runtimeUUID", "old").commit();
        Robolectric.buildService(BootCompletedJobService.class).create().get().onStartJob(jobParameters(1000));

        assertNotNull(jobs().getPendingJob(2000));
        assertNotNull(jobs().getPendingJob(3000));
        // With "old" as the default, a missing key also fails, so this proves a new, different
        // value was stored.
        assertNotEquals("old", prefs().getString("runtimeUUID", "old"));
    }

    /**
     * Starts job 3000, waits until it reports finished, then deserializes every stored row into
     * JSON keyed by event name; when two rows share a name, the one later in the list wins.
     */
    private Map<String, JSONObject> runContextJob() throws Exception {
        ContextTrackerJobService service = Robolectric.buildService(ContextTrackerJobService.class).create().get();
        service.onStartJob(jobParameters(3000));
        await(() -> shadowOf(service).getIsJobFinished());
        Map<String, JSONObject> byName = new HashMap<>();
        List<EventEntity> rows = storedEvents();
        for (EventEntity row : rows) {
            byName.put(row.eventName, new JSONObject(offMain(() -> new EventSerializer().deserialize(row.event))));
        }
        return byName;
    }

    /**
     * peekAttribute only returns PFM and COR when the directed id it is given equals this account,
     * so all three must be set together.
     */
    private static void signIn(String account, String pfm, String cor) {
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, account);
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "PFM", pfm);
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "COR", cor);
    }

    @Test
    public void contextJobTracksServiceDeviceAndCustomerContext() throws Exception {
        signIn("amzn1.account.TEST", "ATVPDKIKX0DER", "US");
        // A value of 0 is expected to appear as "ON" in the interest-based ads setting checked
        // below.
        Settings.Secure.putInt(app().getContentResolver(), "limit_ad_tracking", 0);

        Map<String, JSONObject> events = runContextJob();

        // The key set is the failure message, so a wrong count shows which events were stored.
        assertEquals(events.keySet().toString(), 3, events.size());
        assertNotNull(events.get("cev_ceviche_service_context"));
        assertNotNull(events.get("cev_device_context").optString("cev_device_dsn", null));
        JSONObject customer = events.get("cev_customer_context");
        assertEquals("US", customer.getString("cev_customer_cor"));
        assertEquals("ATVPDKIKX0DER", customer.getString("cev_customer_pfm"));
        assertEquals("ON", customer.getString("cev_customer_interest_based_ads_setting"));
    }

    @Test
    public void afterTheCacheTimeTheCustomerContextCarriesTheNewAccountsPfmAndCor() throws Exception {
        signIn("amzn1.account.BARS11", "A1F83G8C2ARO7P", "GB");
        runContextJob();
        // Six minutes is enough for the first run's cached customer context to expire, so the
        // second run has to read the new account's attributes.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        signIn("amzn1.account.OTHER", "ATVPDKIKX0DER", "US");

        JSONObject customer = runContextJob().get("cev_customer_context");

        assertEquals("US", customer.getString("cev_customer_cor"));
        assertEquals("ATVPDKIKX0DER", customer.getString("cev_customer_pfm"));
    }

    @Test
    public void withoutAnAccountTheCustomerContextIsDropped() throws Exception {
        Map<String, JSONObject> events = runContextJob();

        // With no account, only the service and device contexts are stored.
        assertEquals(events.keySet().toString(), 2, events.size());
        assertNull(events.get("cev_customer_context"));
    }

    @Test
    public void timeSyncBroadcastEnqueuesJob7000WhichKeepsTheTimesAndSchedulesJob4000() throws Exception {
        // The clock jumps from 1000 to 61000 ms, a shift of 60000 ms.
        Intent sync = new Intent(TIME_SYNC)
                .putExtra("com.amazon.fireos.service.timeservice.clock.OLD_TIME_MILLIS", 1000L)
                .putExtra("com.amazon.fireos.service.timeservice.clock.NEW_TIME_MILLIS", 61000L);
        app().sendBroadcast(sync);
        ShadowLooper.idleMainLooper();
        assertNotNull(jobs().getPendingJob(7000));
        // Clearing job 7000 here means the job 4000 checked below can only have been scheduled by
        // onHandleWork.
        jobs().cancelAll();

        TimeSyncedService service = Robolectric.buildService(TimeSyncedService.class).create().get();
        offMain(() -> {
            service.onHandleWork(sync);
            return null;
        });

        // A default of -1 tells a missing key apart from a stored time.
        assertEquals(1000L, prefs().getLong("timeBeforeSync", -1));
        assertEquals(61000L, prefs().getLong("timeAfterSync", -1));
        assertEquals(true, prefs().getBoolean("timeSynced", false));
        assertNotNull(jobs().getPendingJob(4000));
    }

    private static void runJob4000() throws Exception {
        BatchPurgeTransportJobService job = Robolectric.buildService(BatchPurgeTransportJobService.class).create().get();
        job.onStartJob(jobParameters(4000));
        await(() -> shadowOf(job).getIsJobFinished());
    }

    @Test
    public void job4000RepairsRowsAndOlderBatchFilesAfterAClockSync() throws Exception {
        // Set so the batch files this test reads stay in the batches directory; signOut clears it.
        SystemProperties.set("cev_disable_transport", "true");
        Uri events = Uri.parse("content://com.amazon.ceviche.events/events");
        // Tracked under the old clock, but received recently enough to be batched, not expired.
        ContentValues older = row("com.example.b", "Launch", 0, 6000);
        older.put("tracked_timestamp", System.currentTimeMillis());
        offMain(() -> app().getContentResolver().bulkInsert(events, new ContentValues[] {older}));
        // The account is needed for job 4000 to batch the older row, and it is cleared straight
        // afterwards.
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "amzn1.account.TEST");
        runJob4000();
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "");
        File directory = app().getDir("batches", Context.MODE_PRIVATE);
        // The first run leaves exactly one batch file, the one for app b.
        File written = directory.listFiles()[0];
        // The trailing -digits.json.gz is rewritten to -1000.json.gz, so the file looks as if it
        // was written at the pre-sync time 1000 ms, the same as OLD_TIME_MILLIS.
        assertTrue(written.renameTo(new File(directory, written.getName().replaceAll("-\\d+\\.json\\.gz$", "-1000.json.gz"))));
        // Row for app a at 5000 ms, still unbatched when the sync arrives.
        offMain(() -> app().getContentResolver().bulkInsert(events, new ContentValues[] {row("com.example.a", "Launch", 0, 5000)}));
        long after = System.currentTimeMillis() - 3600000;
        // shift is how far the sync moved the clock. For example, if now is 7,200,000 then after
        // is 3,600,000 and shift is 3,599,000, so the row at 5000 should move to 3,604,000.
        long shift = after - 1000;
        TimeSyncedService sync = Robolectric.buildService(TimeSyncedService.class).create().get();
        offMain(() -> {
            sync.onHandleWork(new Intent(TIME_SYNC)
                    .putExtra("com.amazon.fireos.service.timeservice.clock.OLD_TIME_MILLIS", 1000L)
                    .putExtra("com.amazon.fireos.service.timeservice.clock.NEW_TIME_MILLIS", after));
            return null;
        });

        runJob4000();

        // The signed-in account is still cached, so the repaired row is batched in this run too.
        Map<String, String> batches = new HashMap<>();
        for (File file : directory.listFiles()) {
            // File names containing "-com.example.a-" belong to app a, and any other file is taken
            // as app b.
            String app = file.getName().contains("-com.example.a-") ? "a" : "b";
            // The file name is prefixed, followed by a space, so one string can be checked for
            // both the renamed file name and the unzipped body.
            batches.put(app, file.getName() + " " + new String(new GZIPInputStream(new FileInputStream(file)).readAllBytes(), "UTF-8"));
        }
        Clock clock = new Clock();
        String repairedRow = batches.get("a");
        assertTrue(repairedRow, repairedRow.contains("\"cev_timestamp\":\"" + clock.formattedUTC(new Date(5000 + shift))));
        assertTrue(repairedRow, repairedRow.contains("\"cev_original_timestamp\":\"" + clock.formattedUTC(new Date(5000))));
        String repairedFile = batches.get("b");
        // The file timestamp 1000 must have moved by the same shift as the rows, and the trailing
        // space marks the end of the name.
        assertTrue(repairedFile, repairedFile.contains("-" + (1000 + shift) + ".json.gz "));
        assertTrue(repairedFile, repairedFile.contains("\"cev_timestamp\":\"" + clock.formattedUTC(new Date(6000 + shift))));
        assertTrue(repairedFile, repairedFile.contains("\"cev_original_timestamp\":\"" + clock.formattedUTC(new Date(6000))));
    }
}
