/*
 * Checks the intent path into TrackEventsService. The track helper builds the service with
 * Robolectric and calls onHandleIntent off the main thread with an event name, the app name and
 * one extra. The tests cover the keys a stored event gains, events that must be dropped, and the
 * failure queue file used when sending to a native service is switched on. Each setting is a
 * system property, which clearSettings resets after every test.
 */
package com.amazon.ceviche;

import static com.amazon.ceviche.TestSupport.app;
import static com.amazon.ceviche.TestSupport.offMain;
import static com.amazon.ceviche.TestSupport.storedEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemProperties;

import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.storage.EventEntity;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class IntentTrackingTest extends TestSupport {
    /**
     * Every system property these tests may set; each is reset to empty after each test so none
     * leaks into the next.
     */
    private static final String[] KNOBS = {MAPAccountManager.ACCOUNT_PROPERTY, "cev_event_max_bytes",
            "cev_send_to_native_service", "cev_send_to_ntv_service_percent", "cev_native_ceviche_package_name"};

    @After
    public void clearSettings() {
        for (String knob : KNOBS) {
            SystemProperties.set(knob, "");
        }
    }

    private void track(String name, String extraKey, String extraValue) throws Exception {
        TrackEventsService service = Robolectric.buildService(TrackEventsService.class).create().get();
        Intent intent = new Intent().putExtra("event_name", name).putExtra("app_name", "com.example.a")
                .putExtra(extraKey, extraValue);
        offMain(() -> {
            service.onHandleIntent(intent);
            return null;
        });
    }

    @Test
    public void validEventIsStoredWithDirectedIdAndDeviceKeys() throws Exception {
        // With the account property set, the stored event carries its value as
        // cev_customer_directed_id.
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "amzn1.account.TEST");

        track("Launch", "screen", "home");

        List<EventEntity> rows = storedEvents();
        assertEquals(1, rows.size());
        // Stored rows hold the serialized event; deserializing yields JSON with the caller's extra
        // plus the added cev_ keys.
        JSONObject event = new JSONObject(new EventSerializer().deserialize(rows.get(0).event));
        assertEquals("home", event.getString("screen"));
        assertEquals("amzn1.account.TEST", event.getString("cev_customer_directed_id"));
        assertEquals("com.example.a", event.getString("cev_app_name"));
        assertTrue(event.has("cev_device_dsn"));
    }

    @Test
    public void invalidNamesAndOversizeEventsAreDropped() throws Exception {
        // Four events that must all be rejected: a name with an accented character, a blank name,
        // a 257-character name, and an event whose 200-character extra exceeds the 100-byte limit
        // set just before it.
        track("Caf\u00e9", "screen", "home");
        track("   ", "screen", "home");
        track(new String(new char[257]).replace('\0', 'a'), "screen", "home");
        SystemProperties.set("cev_event_max_bytes", "100");
        track("Launch", "screen", new String(new char[200]).replace('\0', 'x'));

        assertTrue(storedEvents().isEmpty());
    }

    @Test
    public void nativePathKeepsUndeliveredEventsInTheFailureQueue() throws Exception {
        // Installs two neo-enabled packages, names one as the native package, and turns sending to
        // it on for 100 percent of events.
        installNeoPackage("com.amazon.neodelegate");
        installNeoPackage("com.example.nativeceviche");
        SystemProperties.set("cev_native_ceviche_package_name", "com.example.nativeceviche");
        SystemProperties.set("cev_send_to_native_service", "true");
        SystemProperties.set("cev_send_to_ntv_service_percent", "100");
        // The failure queue file holds one line per event that could not be delivered.
        File queue = new File(app().getDir("event_failure_queue", 0), "failed_events");

        track("Launch", "screen", "home");
        assertEquals(1, Files.readAllLines(queue.toPath()).size());

        // The next send flushes the queue and sends it again; with no native service both stay.
        track("Launch", "screen", "settings");
        assertEquals(2, Files.readAllLines(queue.toPath()).size());
    }

    /**
     * Registers a package whose application metadata has neo.enabled set to true, through
     * Robolectric's package manager shadow.
     */
    private static void installNeoPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("neo.enabled", true);
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
