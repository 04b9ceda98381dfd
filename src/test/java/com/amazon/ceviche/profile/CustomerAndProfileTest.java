/*
 * Checks how customer and profile data are read and used. It covers account and attribute values
 * with caching, the active profile seeded at init and updated later, and endpoint choice based on
 * those values. Every input is driven through system properties listed in SETTINGS, which are
 * cleared after each test. A single ActiveProfileInfo is shared by the CustomerMetadata field and
 * the profile initializer, so changes recorded by one are seen through the other.
 */
package com.amazon.ceviche.profile;

import static com.amazon.ceviche.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemProperties;
import android.os.UserManager;
import android.util.Base64;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.ceviche.Deps;
import com.amazon.ceviche.TestSupport;
import com.amazon.ceviche.metadata.ActiveProfileInfo;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.metadata.CustomerStore;
import com.amazon.ceviche.metadata.ProfileInfoCallback;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.transport.EndpointRouter;
import com.amazon.ceviche.transport.KarmaWrapper;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.p11.spy.preferences.Prefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;

public class CustomerAndProfileTest extends TestSupport {
    /**
     * Every property any test writes; clearSettings resets each one.
     */
    private static final String[] SETTINGS = {MAPAccountManager.ACCOUNT_PROPERTY,
            CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "PFM", CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "COR",
            AmazonProfileManager.PROFILE_ID_PROPERTY, AmazonProfileManager.PROFILE_TYPE_PROPERTY,
            "stub.karma.geo_context", "cev_route_with_pfm_percent", "cev_route_with_hr_percent"};

    private final ActiveProfileInfo activeProfileInfo = new ActiveProfileInfo();
    /**
     * Built once per test instance, so its cache starts empty in each test.
     */
    private final CustomerMetadata customer = new CustomerMetadata(new MAPAccountManager(app()),
            new CustomerStore(CustomerAttributeStore.getInstance(app())), activeProfileInfo, new Clock());

    @After
    public void clearSettings() {
        for (String setting : SETTINGS) {
            SystemProperties.set(setting, "");
        }
    }

    @Test
    public void customerMetadataReadsTheSignedInAccountAndCachesIt() {
        // With no account set, the directed id reads as <unknown> and PFM as null.
        assertEquals("<unknown>", customer.getDirectedId());
        assertNull(customer.getPFM());

        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "amzn1.account.A");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "PFM", "A1F83G8C2ARO7P");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "COR", "GB");
        assertEquals("amzn1.account.A", customer.getDirectedId());
        assertEquals("A1F83G8C2ARO7P", customer.getPFM());
        assertEquals("GB", customer.getCOR());

        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "amzn1.account.B");
        // Still A: the id read earlier is served from the cache.
        assertEquals("amzn1.account.A", customer.getDirectedId());
        // Advancing the Robolectric clock five minutes is enough for the new account to be read.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        assertEquals("amzn1.account.B", customer.getDirectedId());
    }

    @Test
    public void childProfileAtInitAndProfileChangesThroughTheKeptCallback() {
        // Set before init so the initializer finds a child profile already active.
        SystemProperties.set(AmazonProfileManager.PROFILE_ID_PROPERTY, "profile-child");
        SystemProperties.set(AmazonProfileManager.PROFILE_TYPE_PROPERTY, String.valueOf(AmazonProfileManager.CHILD_PROFILE));
        AmazonProfileManager manager = AmazonProfileManager.getAmazonProfileManager(app());
        // Fetcher and callback both write into the shared activeProfileInfo that customer reads.
        ProfileInitializer initializer = new ProfileInitializer(new ProfileInfoFetcher(manager, activeProfileInfo, "default"),
                manager, new ProfileInfoCallback(activeProfileInfo), "default",
                new SystemInfo((UserManager) app().getSystemService(Context.USER_SERVICE)),
                app().getPackageManager(), app().getPackageName());

        initializer.init();
        assertTrue(customer.isChildProfile());
        assertEquals("profile-child", customer.getDirectedProfileId());

        // The change must reach customer at once through the callback that init registered, with
        // no second init.
        manager.setActiveProfile("profile-adult", AmazonProfileManager.ADULT_PROFILE);
        assertFalse(customer.isChildProfile());
        assertEquals("profile-adult", customer.getDirectedProfileId());
    }

    @Test
    public void endpointRouterChoosesByPfmThenHomeRegionThenDefault() {
        Prefs prefs = new Prefs(app().getSharedPreferences("endpoint-test", Context.MODE_PRIVATE));
        prefs.setLong("EnabledPercentileHR", 50);
        SystemProperties.set(MAPAccountManager.ACCOUNT_PROPERTY, "amzn1.account.A");
        SystemProperties.set(CustomerAttributeStore.ATTRIBUTE_PROPERTY_PREFIX + "PFM", "A1F83G8C2ARO7P");
        // The geo context is "v1" followed by Base64 of a fragment naming home region FE and
        // country JP.
        SystemProperties.set("stub.karma.geo_context", "v1" + Base64.encodeToString(
                "\"hr\":\"FE\",\"c\":\"JP\"".getBytes(), Base64.NO_WRAP));
        EndpointRouter router = new EndpointRouter(new HashMap<String, String>(), Deps.get().configuration(), customer,
                new KarmaWrapper(app()), prefs);

        // With a PFM present and default percentages, PFM routing wins and picks the EU collector.
        assertEquals("https://collector-eu.example/1/events/", router.route());
        // With PFM routing off and home-region routing fully on, the FE region from the geo
        // context picks the FE collector.
        SystemProperties.set("cev_route_with_pfm_percent", "0");
        SystemProperties.set("cev_route_with_hr_percent", "100");
        assertEquals("https://collector-fe.example/1/events/", router.route());
        // With both off, the router falls back to the NA collector.
        SystemProperties.set("cev_route_with_hr_percent", "0");
        assertEquals("https://collector-na.example/1/events/", router.route());
    }
}
