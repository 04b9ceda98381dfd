package com.amazon.ceviche.timestamps;

import static com.amazon.ceviche.TestSupport.app;
import static com.amazon.ceviche.TestSupport.await;
import static com.amazon.ceviche.TestSupport.jobParameters;
import static com.amazon.ceviche.TestSupport.offMain;
import static com.amazon.ceviche.TestSupport.prefs;
import static com.amazon.ceviche.TestSupport.storedEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.provider.Settings;

import com.amazon.ceviche.TestSupport;
import com.amazon.ceviche.boot.completed.BootCompletedJobService;
import com.amazon.ceviche.context.ContextTrackerJobService;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BootContextClockTest extends TestSupport {
    private static final String TIME_SYNC = "com.amazon.fireos.service.timeservice.clock.TIME_SYNC";

    private JobScheduler jobs() {
        return (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @After
    public void signOut() {
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "PFM", "");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "COR", "");
    }

    @Test
    public void bootCompletedSchedulesJob1000WhichSchedulesSyncAndContextJobs() throws Exception {
        app().sendBroadcast(new Intent("com.example.OTHER"));
        ShadowLooper.idleMainLooper();
        assertNull(jobs().getPendingJob(1000));

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNotNull(jobs().getPendingJob(1000));

        jobs().cancelAll();
        prefs().edit().putString("runtimeUUID", "old").commit();
        Robolectric.buildService(BootCompletedJobService.class).create().get().onStartJob(jobParameters(1000));

        assertNotNull(jobs().getPendingJob(2000));
        assertNotNull(jobs().getPendingJob(3000));
        assertNotEquals("old", prefs().getString("runtimeUUID", "old"));
    }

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

    @Test
    public void contextJobTracksServiceDeviceAndCustomerContext() throws Exception {
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "amzn1.account.TEST");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "PFM", "ATVPDKIKX0DER");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "COR", "US");
        Settings.Secure.putInt(app().getContentResolver(), "limit_ad_tracking", 0);

        Map<String, JSONObject> events = runContextJob();

        assertEquals(events.keySet().toString(), 3, events.size());
        assertNotNull(events.get("cev_ceviche_service_context"));
        assertNotNull(events.get("cev_device_context").optString("cev_device_dsn", null));
        JSONObject customer = events.get("cev_customer_context");
        assertEquals("US", customer.getString("cev_customer_cor"));
        assertEquals("ATVPDKIKX0DER", customer.getString("cev_customer_pfm"));
        assertEquals("ON", customer.getString("cev_customer_interest_based_ads_setting"));
    }

    @Test
    public void withoutAnAccountTheCustomerContextIsDropped() throws Exception {
        Map<String, JSONObject> events = runContextJob();

        assertEquals(events.keySet().toString(), 2, events.size());
        assertNull(events.get("cev_customer_context"));
    }

    @Test
    public void timeSyncBroadcastEnqueuesJob7000WhichKeepsTheTimesAndSchedulesJob4000() throws Exception {
        Intent sync = new Intent(TIME_SYNC)
                .putExtra("com.amazon.fireos.service.timeservice.clock.OLD_TIME_MILLIS", 1000L)
                .putExtra("com.amazon.fireos.service.timeservice.clock.NEW_TIME_MILLIS", 61000L);
        app().sendBroadcast(sync);
        ShadowLooper.idleMainLooper();
        assertNotNull(jobs().getPendingJob(7000));
        jobs().cancelAll();

        TimeSyncedService service = Robolectric.buildService(TimeSyncedService.class).create().get();
        offMain(() -> {
            service.onHandleWork(sync);
            return null;
        });

        assertEquals(1000L, prefs().getLong("timeBeforeSync", -1));
        assertEquals(61000L, prefs().getLong("timeAfterSync", -1));
        assertEquals(true, prefs().getBoolean("timeSynced", false));
        assertNotNull(jobs().getPendingJob(4000));
    }
}
