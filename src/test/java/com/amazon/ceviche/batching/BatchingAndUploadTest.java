/*
 * Follows events from provider insert through batching and upload against a MockWebServer
 * collector. Before each test the collector starts, an account and very short retry delays are
 * set, and remote configuration points the upload URL at the collector and marks the device as a
 * test device; afterwards the collector stops and those properties are cleared. Batching runs
 * through StartAdHocBatchingService, job 4000's service or AsapWorker, each called directly. Tests
 * check batch file names, their gzip contents, the recorded requests and what is left in the
 * events table.
 */
package com.amazon.ceviche.batching;

import static com.amazon.ceviche.TestSupport.app;
import static com.amazon.ceviche.TestSupport.applyRemoteConfiguration;
import static com.amazon.ceviche.TestSupport.await;
import static com.amazon.ceviche.TestSupport.jobParameters;
import static com.amazon.ceviche.TestSupport.offMain;
import static com.amazon.ceviche.TestSupport.row;
import static com.amazon.ceviche.TestSupport.storedEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemProperties;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.amazon.ceviche.Flags;
import com.amazon.ceviche.TestSupport;
import com.amazon.ceviche.WorkerSupport;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.pipelines.asap.AsapWorker;
import com.amazon.ceviche.transport.BatchPurgeTransportJobService;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class BatchingAndUploadTest extends TestSupport {
    private static final Uri EVENTS = Uri.parse("content://com.amazon.ceviche.events/events");
    /**
     * Properties this class sets, each reset to empty after every test.
     */
    private static final String[] KNOBS = {MAPAccountManager.ACCOUNT_PROPERTY, "cev_retry_init_delay_ms",
            "cev_retry_max_delay_ms", "cev_guard_http_fail_min"};

    private final MockWebServer collector = new MockWebServer();

    @Before
    public void pointAtCollector() throws Exception {
        collector.start();
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "amzn1.account.TEST");
        // Retry delays of 1 to 2 ms let the repeated upload attempts in the server-error test
        // finish quickly.
        SystemProperties.set("cev_retry_init_delay_ms", "1");
        SystemProperties.set("cev_retry_max_delay_ms", "2");
        // The collector URL becomes the default upload endpoint in the app document; the ad
        // document sets isTestDevice, which later shows up in ad batches.
        applyRemoteConfiguration("{\"cev_pfm_to_sushi_url\": {\"default\": \"" + collector.url("/1/events/") + "\"}}",
                "{\"isTestDevice\": true}");
    }

    @After
    public void stopCollector() throws Exception {
        collector.shutdown();
        for (String knob : KNOBS) {
            SystemProperties.set(knob, "");
        }
    }

    private int ingest(ContentValues... rows) throws Exception {
        return offMain(() -> app().getContentResolver().bulkInsert(EVENTS, rows));
    }

    /**
     * Sorted so that repeated listings come back in the same order, since listFiles guarantees
     * none.
     */
    private File[] batches() {
        File[] files = app().getDir("batches", Context.MODE_PRIVATE).listFiles();
        Arrays.sort(files);
        return files;
    }

    /**
     * Batch files and upload bodies are gzip-compressed; this inflates them and decodes the result
     * as UTF-8.
     */
    private static String unzip(byte[] body) throws Exception {
        return new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), "UTF-8");
    }

    /**
     * Starts job 4000 as the scheduler would; onStartJob returning true means the work continues
     * on another thread, so the helper waits until the job reports finished.
     */
    private void runJob4000() throws Exception {
        BatchPurgeTransportJobService service = Robolectric.buildService(BatchPurgeTransportJobService.class).create().get();
        assertTrue(service.onStartJob(jobParameters(4000)));
        await(() -> shadowOf(service).getIsJobFinished());
    }

    @Test
    public void adHocBroadcastBatchesAsapAndMinutelyRows() throws Exception {
        // The device attributes receiver is registered by a lifecycle listener at start.
        await(() -> !shadowOf(app()).getReceiversForIntent(new Intent("com.amazon.kso.CONFIG_SYNC_ACTION")).isEmpty());
        // Device attributes arrive as JSON in a broadcast; idling the main looper delivers it
        // before any rows are ingested.
        app().sendBroadcast(new Intent("com.amazon.kso.CONFIG_SYNC_ACTION")
                .putExtra("deviceAttributes", "{\"country\":\"US\",\"dsn\":\"DSN-1\"}"));
        ShadowLooper.idleMainLooper();
        // Four rows: a ScreenVisibility and an ad impression for app a, and a Launch for each of
        // two apps.
        ingest(row("com.example.a", "ScreenVisibility", 0, 900),
                row("com.example.a", "AdImpression", Flags.ADS_ITEM_FROM_AD, 1000),
                row("com.example.a", "Launch", 0, 2000),
                row("com.example.b", "Launch", 0, 3000));

        // The broadcast only schedules job 5000; the batching itself is then run directly by
        // batchAdHoc.
        app().sendBroadcast(new Intent("com.amazon.ceviche.action.START_AD_HOC_BATCHING"));
        ShadowLooper.idleMainLooper();
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobs.getPendingJob(5000));

        batchAdHoc();

        StringBuilder names = new StringBuilder();
        for (File file : batches()) {
            names.append(file.getName()).append(' ');
            // Names follow pipeline-bucket-number-number.json.gz, with asap or min as the
            // pipeline.
            assertTrue(file.getName(), file.getName().matches("(asap|min)-[^-]+-\\d+-\\d+\\.json\\.gz"));
        }
        assertTrue(names.toString(), names.toString().contains("min-com.example.a-"));
        assertTrue(names.toString(), names.toString().contains("min-com.example.b-"));
        assertTrue(names.toString(), names.toString().contains("asap-ads-"));
        // Batching removes every batched row from the events table.
        assertTrue(storedEvents().isEmpty());
        StringBuilder ads = new StringBuilder();
        for (File file : batches()) {
            if (file.getName().startsWith("asap-ads-")) {
                ads.append(unzip(Files.readAllBytes(file.toPath())));
            }
        }
        // The contextual line carries the device attributes without the removed keys, plus the
        // screen keys and the synced ad configuration's test-device flag.
        assertTrue(ads.toString(), ads.toString().contains("\"country\":\"US\""));
        assertTrue(ads.toString(), ads.toString().contains("\"screenstate\""));
        assertTrue(ads.toString(), ads.toString().contains("\"isTestDevice\":true"));
        assertFalse(ads.toString(), ads.toString().contains("DSN-1"));
    }

    /**
     * Runs the ad hoc batching service's work directly, off the main thread because it reads the
     * database.
     */
    private static void batchAdHoc() throws Exception {
        StartAdHocBatchingService service = Robolectric.buildService(StartAdHocBatchingService.class).create().get();
        offMain(() -> {
            service.onHandleWork(new Intent("com.amazon.ceviche.action.START_AD_HOC_BATCHING"));
            return null;
        });
    }

    @Test
    public void anAdShownBeforeBothWindowsIsSentTo3pOnceWhenALaterRunBatchesIt() throws Exception {
        // Turns on routing to third parties; the bound service is a Messenger whose handler
        // records the thirdPartyEventString of each message with what 2.
        applyRemoteConfiguration("{}", "{\"isRoute3pEnabled\": true}");
        List<String> sent = new ArrayList<>();
        Messenger blackbird = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 2) {
                    sent.add(message.getData().getString("thirdPartyEventString"));
                }
            }
        });
        // Robolectric hands back this binder when the app binds the named component, so messages
        // the app sends land in the handler above on the main looper.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName("com.amazon.kso.blackbird",
                "com.amazon.kso.blackbird.service.CevicheHelperService"), blackbird.getBinder());
        EventSerializer serializer = new EventSerializer();
        ContentValues[] rows = {row("com.example.a", "ScreenVisibility", Flags.ADS_REDIRECT_TO_3P, 1000),
                row("com.example.a", "ScreenVisibility", Flags.ADS_REDIRECT_TO_3P, 2000)};
        // The second row arrives later but was shown before the window that the first one opens.
        long[] shown = {100000, 50000};
        // Adds firstItemChangeTimeStampInMillis to each row's serialized event: 100000 for the
        // first row and 50000 for the second.
        for (int i = 0; i < rows.length; i++) {
            JSONObject event = new JSONObject(serializer.deserialize(rows[i].getAsString("event")));
            rows[i].put("event", serializer.serialize(event.put("firstItemChangeTimeStampInMillis", shown[i])));
        }
        ingest(rows);

        batchAdHoc();
        // Connects to the attributes app, which takes the queued messages.
        ShadowLooper.idleMainLooper();
        // One of the two rows is still in the table after the first run; the second run batches
        // it.
        assertEquals(1, storedEvents().size());
        batchAdHoc();
        ShadowLooper.idleMainLooper();

        assertTrue(storedEvents().isEmpty());
        // Two messages arrive in all, with different contents, so each row was sent exactly once.
        assertEquals(sent.toString(), 2, sent.size());
        assertFalse(sent.get(0).equals(sent.get(1)));
    }

    @Test
    public void tracedScreenVisibilityWithoutAScreenSizeIsBatched() throws Exception {
        // Turns on tracing of app events; a ScreenVisibility row with no screen size must still be
        // batched, leaving the table empty.
        applyRemoteConfiguration("{\"cev_app_trace_events\": true}", "{}");
        ingest(row("com.example.a", "ScreenVisibility", 0, 900));

        batchAdHoc();

        assertTrue(storedEvents().isEmpty());
    }

    @Test
    public void job4000BatchesAndUploadsToTheConfiguredCollector() throws Exception {
        // Queues one 200 response for the single upload this test expects.
        collector.enqueue(new MockResponse().setResponseCode(200));
        ingest(row("com.example.a", "Launch", 0, System.currentTimeMillis()));

        runJob4000();

        RecordedRequest request = collector.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        // The path extends the configured /1/events/ base with a stream name, and the producer
        // header carries the event's app name.
        assertTrue(request.getPath(), request.getPath().startsWith("/1/events/com.amazon.p11.analytics.events.devices"));
        assertEquals("com.example.a", request.getHeader("x-amzn-ceviche-app-producer"));
        assertTrue(unzip(request.getBody().readByteArray()).contains("\"cev_event_name\":\"Launch\""));
        // A successful upload deletes the batch file and leaves the events table empty.
        assertEquals(0, batches().length);
        assertTrue(storedEvents().isEmpty());
    }

    @Test
    public void serverErrorsKeepTheFileAndTheGuardHoldsBackLaterUploads() throws Exception {
        // Lowers cev_guard_http_fail_min to 1 and queues eight 503 responses, so every upload
        // attempt here fails.
        SystemProperties.set("cev_guard_http_fail_min", "1");
        for (int i = 0; i < 8; i++) {
            collector.enqueue(new MockResponse().setResponseCode(503));
        }
        ingest(row("com.example.a", "Launch", 0, System.currentTimeMillis()));

        runJob4000();
        // The first run retries, so more than one request reaches the collector, and the failed
        // batch file is kept.
        assertTrue(collector.getRequestCount() > 1);
        assertEquals(1, batches().length);

        runJob4000();
        runJob4000();
        // After two more failing runs the guard holds uploads back, so the fourth run sends no
        // request and the file stays.
        int afterGuard = collector.getRequestCount();
        runJob4000();

        assertEquals(afterGuard, collector.getRequestCount());
        assertEquals(1, batches().length);
    }

    @Test
    public void asapBroadcastEnqueuesTheWorkerThatBatchesAndUploads() throws Exception {
        collector.enqueue(new MockResponse().setResponseCode(200));
        ingest(row("com.example.a", "AdImpression", Flags.ADS_ITEM_FROM_AD, System.currentTimeMillis()));

        // The broadcast enqueues the AsapPipeliner unique work; the worker is then created through
        // the app's worker factory and run directly.
        app().sendBroadcast(new Intent("com.amazon.ceviche.action.SCHEDULE_ASAP_PIPELINE"));
        ShadowLooper.idleMainLooper();
        assertFalse(WorkManager.getInstance(app()).getWorkInfosForUniqueWork("AsapPipeliner").get().isEmpty());

        ListenableWorker worker = app().getWorkManagerConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(app(), AsapWorker.class.getName(), WorkerSupport.parameters());
        offMain(() -> worker.startWork().get());

        RecordedRequest request = collector.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        // Ad events are uploaded to a different stream path than the Launch upload in the job 4000
        // test.
        assertTrue(request.getPath(), request.getPath().startsWith("/1/events/com.amazon.fads"));
        assertEquals(0, batches().length);
        assertTrue(storedEvents().isEmpty());
    }
}
