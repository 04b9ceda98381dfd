/*
 * Exercises the remote configuration flow under Robolectric. It covers the scheduled sync job (id
 * 2000) and the force path that applies written configuration, restoring that configuration after
 * a restart, and serving a per-package view over a Messenger. It also covers storing device
 * attributes from a broadcast or from the attributes app, and routing metrics through the
 * configured reporter. Tests share state through TestSupport helpers, the default preferences and
 * the graph from Deps.get(), so each check reads what earlier calls left there. Background work is
 * awaited with await, and main-looper deliveries are flushed with ShadowLooper.idleMainLooper
 * before asserting.
 */
package com.amazon.ceviche.configuration;

import static com.amazon.ceviche.TestSupport.app;
import static com.amazon.ceviche.TestSupport.applyRemoteConfiguration;
import static com.amazon.ceviche.TestSupport.await;
import static com.amazon.ceviche.TestSupport.jobParameters;
import static com.amazon.ceviche.TestSupport.prefs;
import static com.amazon.ceviche.TestSupport.writeRemoteConfiguration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.TestSupport;
import com.amazon.ceviche.blackbird.BlackbirdMessageHandler;
import com.amazon.ceviche.blackbird.BlackbirdMessengerService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationJobsTest extends TestSupport {
    /**
     * The "pkg:com.example.a" entry overrides "k" for that package only. The reply test expects it
     * merged into the top level with the entry itself dropped, while "other" passes through
     * unchanged.
     */
    private static final String APP_CONFIG = "{\"cev_metric_reporter\": \"Minerva\","
            + " \"cev_metrics_blacklist\": [\"Blocked\"],"
            + " \"cev_app_config\": {\"k\": \"general\", \"other\": 1, \"pkg:com.example.a\": {\"k\": \"mine\"}}}";
    /**
     * Preference key holding the epoch millisecond time before which the scheduled job declines to
     * sync.
     */
    private static final String NEXT_SYNC = "SyncRemoteConfiguration.NextSyncTimeMilliseconds";

    /**
     * Builds a fresh service on each call, starts job 2000 and blocks until the shadow reports the
     * job finished, so callers can assert on what it wrote. A second call in one test checks the
     * guard against the NEXT_SYNC value left by the first run.
     */
    private static SyncRemoteConfigurationJobService runJob2000() throws Exception {
        SyncRemoteConfigurationJobService job = Robolectric.buildService(SyncRemoteConfigurationJobService.class).create().get();
        job.onStartJob(jobParameters(2000));
        await(() -> shadowOf(job).getIsJobFinished());
        return job;
    }

    @Test
    public void job2000SyncsWhenAllowedAndTheForceServiceSyncsWhenNot() throws Exception {
        writeRemoteConfiguration(APP_CONFIG, "{}");
        // A next sync time of 1 ms after the epoch is already past, so the guard lets this run
        // proceed.
        prefs().edit().putLong(NEXT_SYNC, 1).commit();
        runJob2000();

        Configuration configuration = Deps.get().configuration();
        assertEquals("Minerva", configuration.getAppConfigMetricReporter());
        assertEquals("Minerva", prefs().getString("MetricReporter", null));
        assertTrue(configuration.metricsBlacklist().contains("Blocked"));
        // The sync also publishes values to this secure setting; the seed appears there although
        // APP_CONFIG has no such key.
        JSONObject secure = new JSONObject(Settings.Secure.getString(app().getContentResolver(), "ceviche_config_sync_values"));
        assertTrue(secure.has("cev_service_choice_seed"));
        // cev_send_to_java_service is absent from APP_CONFIG, so its presence shows keys beyond
        // the written text end up in the synced JSON.
        assertTrue(configuration.getJson().has("cev_send_to_java_service"));
        // A completed sync pushes NEXT_SYNC at least 7,100,000 ms past now, which the second run
        // below depends on.
        assertTrue(prefs().getLong(NEXT_SYNC, 0) >= System.currentTimeMillis() + 7100000);

        // The guard now refuses the job until the next sync time; the force service does not.
        writeRemoteConfiguration("{\"cev_metric_reporter\": \"DCM\"}", "{}");
        runJob2000();
        // Still the first reporter: the guarded job did not pick up the newly written text.
        assertEquals("Minerva", configuration.getAppConfigMetricReporter());
        // The force path ignores NEXT_SYNC, so the same text now takes effect.
        applyRemoteConfiguration("{\"cev_metric_reporter\": \"DCM\"}", "{}");
        assertEquals("DCM", configuration.getAppConfigMetricReporter());
    }

    @Test
    public void aSyncWithoutJitterStillSetsTheNextSyncTime() throws Exception {
        writeRemoteConfiguration("{\"cev_config_sync_jitter_ms\": 0}", "{}");
        prefs().edit().putLong(NEXT_SYNC, 1).commit();

        runJob2000();

        // Same bound as in the first test, so it holds with zero jitter too.
        assertTrue(prefs().getLong(NEXT_SYNC, 0) >= System.currentTimeMillis() + 7100000);
    }

    @Test
    public void lastSyncedConfigurationIsBackAfterARestart() throws Exception {
        applyRemoteConfiguration(APP_CONFIG, "{}");
        // Clears the in-memory graph so onCreate must rebuild configuration from what was
        // persisted rather than reuse the live object.
        dropStaticGraph();

        app().onCreate();

        // Restoring may finish after onCreate returns, hence await instead of a direct assertion.
        await(() -> "Minerva".equals(Deps.get().configuration().getAppConfigMetricReporter()));
        assertTrue(Deps.get().configuration().metricsBlacklist().contains("Blocked"));
    }

    @Test
    public void perAppConfigurationRepliesWithThePackagesKeysWinning() throws Exception {
        applyRemoteConfiguration(APP_CONFIG, "{}");
        // Maps the calling uid used below to the package APP_CONFIG has an entry for.
        shadowOf(app().getPackageManager()).setNameForUid(10042, "com.example.a");
        List<Message> replies = new ArrayList<>();
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Copies the message because the framework recycles the original once
                // handleMessage returns.
                replies.add(Message.obtain(message));
            }
        });
        AppConfigurationMessengerService service = Robolectric.buildService(AppConfigurationMessengerService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent()));

        // An unrecognized what is sent first; the single reply asserted later shows it gets no
        // answer.
        Message bad = Message.obtain(null, 7);
        bad.replyTo = replyTo;
        messenger.send(bad);
        Message request = Message.obtain(null, 1);
        request.replyTo = replyTo;
        // Set before the real request so the service resolves the caller to com.example.a.
        ShadowBinder.setCallingUid(10042);
        messenger.send(request);
        await(() -> !replies.isEmpty());
        // Flushes any further pending replies so the size check would catch a second one.
        ShadowLooper.idleMainLooper();

        assertEquals(1, replies.size());
        // The reply uses what 2 and carries the merged configuration as a JSON string under
        // "config" in a Bundle in obj.
        assertEquals(2, replies.get(0).what);
        JSONObject config = new JSONObject(((android.os.Bundle) replies.get(0).obj).getString("config"));
        assertEquals("mine", config.getString("k"));
        assertEquals(1, config.getInt("other"));
        assertTrue(config.has("cev_app_service_enabled"));
        assertTrue(config.has("cev_send_to_java_service"));
        assertFalse(config.has("pkg:com.example.a"));
    }

    @Test
    public void deviceAttributesBroadcastIsStoredByTheReceiverRegisteredAtStart() throws Exception {
        Context context = app();
        // The receiver is registered during start-up, possibly after this point, so the test waits
        // for one matching the action before broadcasting.
        await(() -> !shadowOf(app()).getReceiversForIntent(new Intent("com.amazon.kso.CONFIG_SYNC_ACTION")).isEmpty());

        context.sendBroadcast(new Intent("com.amazon.kso.CONFIG_SYNC_ACTION")
                .putExtra("deviceAttributes", "{\"country\":\"US\",\"tz\":\"PST\"}"));
        ShadowLooper.idleMainLooper();

        String stored = context.getSharedPreferences("com.amazon.ceviche.blackbird.device_attributes", 0)
                .getString("deviceAttributes", null);
        assertEquals("{\"country\":\"US\",\"tz\":\"PST\"}", stored);
    }

    @Test
    public void blackbirdMessagesWaitForTheAttributesAppAndItsAnswerIsStored() {
        ComponentName blackbird = new ComponentName("com.amazon.kso.blackbird",
                "com.amazon.kso.blackbird.service.CevicheHelperService");
        // Bind attempts then never connect by themselves, letting the test decide when
        // onServiceConnected runs.
        shadowOf(app()).declareComponentUnbindable(blackbird);
        List<Message> received = new ArrayList<>();
        // The attributes app answers a fetch through the reply messenger, the service's handler.
        Messenger blackbirdSide = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                received.add(Message.obtain(message));
                if (message.what == 1) {
                    Message reply = Message.obtain(null, 1);
                    reply.getData().putString("GET_DEVICE_ATTRIBUTES_REQUEST_RESPONSE", "{\"country\":\"DE\"}");
                    try {
                        message.replyTo.send(reply);
                    } catch (android.os.RemoteException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        BlackbirdMessengerService service = new BlackbirdMessengerService(app(), new Messenger(new BlackbirdMessageHandler()));

        // Both requests are issued while unconnected; they must be held, not dropped.
        service.fetchDeviceAttributes();
        service.send3PEvent("{\"event\":1}");
        ShadowLooper.idleMainLooper();
        assertTrue(received.isEmpty());

        // Hands over the test's messenger as the remote binder. Held messages then go out in
        // request order: the fetch (what 1) first, then the event.
        service.onServiceConnected(blackbird, blackbirdSide.getBinder());
        ShadowLooper.idleMainLooper();
        assertEquals(2, received.size());
        assertEquals(1, received.get(0).what);
        assertEquals("{\"event\":1}", received.get(1).getData().getString("thirdPartyEventString"));
        // The canned reply value lands in the same preferences file the broadcast receiver writes.
        assertEquals("{\"country\":\"DE\"}", app().getSharedPreferences("com.amazon.ceviche.blackbird.device_attributes", 0)
                .getString("deviceAttributes", null));
    }

    @Test
    public void metricsReachTheChosenReporterWithPrefixesAndTheBlacklistApplies() throws Exception {
        applyRemoteConfiguration(APP_CONFIG, "{}");
        ShadowLog.clear();

        com.amazon.p11.spy.metrics.M.count("Counted");
        com.amazon.p11.spy.metrics.M.error("Failed");
        // 2,000,000 is logged as 2.0ms, so the value is divided by one million for display.
        com.amazon.p11.spy.metrics.M.time("Timed", 2000000);
        // Listed in cev_metrics_blacklist, so nothing for it may be logged.
        com.amazon.p11.spy.metrics.M.count("Blocked");

        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DeviceMetrics")) {
            logged.append(item.msg).append('\n');
        }
        // Counts carry no prefix while errors and timings get Errors. and Time.; the whole log
        // text is the failure message.
        assertTrue(logged.toString(), logged.toString().contains("Counted=count=1.0"));
        assertTrue(logged.toString(), logged.toString().contains("Errors.Failed=count=1.0"));
        assertTrue(logged.toString(), logged.toString().contains("Time.Timed=time=2.0ms"));
        assertFalse(logged.toString(), logged.toString().contains("Blocked"));
    }
}
