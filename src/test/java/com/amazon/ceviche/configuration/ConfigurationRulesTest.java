/*
 * Checks configuration precedence and event routing using Configuration objects built directly
 * from JSON, with a private preferences file and no listeners. One test shows a system-property
 * knob overriding the synced JSON, which in turn overrides the built-in default. The other traces
 * bucket and pipeline choices for sample events.
 */
package com.amazon.ceviche.configuration;

import static com.amazon.ceviche.TestSupport.app;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemProperties;

import com.amazon.ceviche.Flags;
import com.amazon.ceviche.RolloutEnabler;
import com.amazon.ceviche.TestSupport;
import com.amazon.ceviche.buckets.BucketRouter;
import com.amazon.ceviche.pipelines.PipelineRouter;
import com.amazon.p11.spy.preferences.Prefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;

public class ConfigurationRulesTest extends TestSupport {
    private final Prefs prefs = new Prefs(app().getSharedPreferences("configuration-test", Context.MODE_PRIVATE));

    /**
     * Resets the knob so a value set in one test does not carry into the next.
     */
    @After
    public void clearKnob() {
        SystemProperties.set("cev_max_events_batch", "");
    }

    private Configuration configuration(JSONObject json) {
        return new Configuration(new ArrayList<OnConfigurationUpdated>(), new KnobConfiguration(), json,
                new RolloutEnabler(prefs), app(), prefs);
    }

    @Test
    public void knobWinsOverSyncedJsonWhichWinsOverTheDefault() throws Exception {
        // No knob and empty JSON give the default 90. Synced 5 then applies, and knob 7 beats that
        // synced 5.
        assertEquals(90, (int) configuration(new JSONObject()).maxEventsPerBatch());
        Configuration synced = configuration(new JSONObject().put("cev_max_events_batch", 5));
        assertEquals(5, (int) synced.maxEventsPerBatch());
        SystemProperties.set("cev_max_events_batch", "7");
        assertEquals(7, (int) synced.maxEventsPerBatch());
    }

    @Test
    public void routersApplyFlagsThenPrefixOrBucketThenNamesThenDefaults() throws Exception {
        BucketRouter buckets = new BucketRouter(configuration(new JSONObject()));
        // The merch flag beats the name: AdClick lands in ads.merch here but in ads without the
        // flag.
        assertEquals("ads.merch", buckets.route("com.a", "AdClick", Flags.ADS_ITEM_FROM_MERCH));
        // PartnerEvent_P_Foo also starts with PartnerEvent_, so the priority prefix must take
        // precedence over the plain one.
        assertEquals("partner.priority", buckets.route("com.a", "PartnerEvent_P_Foo", 0));
        assertEquals("partner.normal", buckets.route("com.a", "PartnerEvent_Foo", 0));
        assertEquals("ads", buckets.route("com.a", "AdClick", 0));
        // Names with no rule, and a null name, fall back to the package as the bucket.
        assertEquals("com.a", buckets.route("com.a", "Launch", 0));
        assertEquals("com.a", buckets.route("com.a", null, 0));

        PipelineRouter pipelines = new PipelineRouter(configuration(new JSONObject()
                .put("cev_pipeline_route_names", new JSONObject().put("Urgent", "asap"))));
        // The flag forces min even in the ads bucket, which otherwise routes to asap.
        assertEquals("min", pipelines.route("ads", "com.a", "AdClick", Flags.ADS_ITEM_FROM_MERCH));
        assertEquals("asap", pipelines.route("ads", "com.a", "AdClick", 0));
        // Urgent reaches asap only through cev_pipeline_route_names; unmapped names such as Launch
        // default to min.
        assertEquals("asap", pipelines.route("com.a", "com.a", "Urgent", 0));
        assertEquals("min", pipelines.route("com.a", "com.a", "Launch", 0));
    }
}
