/*
 * Accepts batches of event rows through the Android content-provider bulkInsert entry point and
 * hands them to an EventPersister. Each call first sets up logging, then fills its injected fields
 * through Deps, then initializes metrics and profile state, and only then persists. Every other
 * provider operation logs an error and returns null or 0. Persistence failures are absorbed: an
 * IllegalStateException schedules a database reset, any other Exception is logged, and both record
 * an error metric and return 0.
 */
package com.amazon.ceviche;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metrics.MetricsInitializer;
import com.amazon.ceviche.profile.ProfileInitializer;
import com.amazon.ceviche.storage.EventDbResetScheduler;
import com.amazon.ceviche.storage.EventPersister;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.preferences.Prefs;

import javax.inject.Inject;

/**
 * Content provider that receives events through {@link #bulkInsert} and persists them.
 */

public class TrackEventsContentProvider extends ContentProvider {
    private static final String TAG = TrackEventsContentProvider.class.getSimpleName();

    /**
     * These fields are package-visible and non-final so TrackEventsContentProvider_MembersInjector
     * can assign them directly; they stay null until bulkInsert calls deps.inject.
     */
    @Inject EventPersister persister;
    @Inject ProfileInitializer profileInitializer;
    @Inject EventDbResetScheduler scheduler;
    @Inject Configuration configuration;
    @Inject CevicheServiceMetadata metadata;
    @Inject Prefs prefs;

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Captured before any setup, so the timing metric recorded in finally includes
        // initialization cost as well as persisting.
        long startNanos = System.nanoTime();

        LoggInitializer.initialize();

        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "bulkInsert: " + values.length + " values");
        }

        // Injection runs on every call rather than in onCreate, so the fields are reassigned per
        // batch; MetricsInitializer reads configuration, metadata and prefs, so it must come after
        // inject.
        Deps deps = Deps.initialize(getContext());
        deps.inject(this);

        MetricsInitializer.initialize(getContext(), configuration, metadata, prefs);

        profileInitializer.init();

        try {
            // Only this call sits inside try, so an exception from any earlier setup step leaves
            // bulkInsert uncaught.
            return persister.persist(values);
        } catch (IllegalStateException ise) {
            scheduler.schedule();
            M.error("TrackEventsContentProvider.deleteDatabase");
        } catch (Exception e) {
            Logg.d(TAG, "Error persisting events", e);
            // The metric name ends with the exception's simple class name, e.g. an
            // IllegalArgumentException yields
            // TrackEventsContentProvider.bulkInsert.IllegalArgumentException.
            M.error("TrackEventsContentProvider.bulkInsert." + e.getClass().getSimpleName());
        } finally {
            // Runs on success and on both caught paths, so every persist attempt is timed.
            M.time("TrackEventsContentProvider.bulkInsert", System.nanoTime() - startNanos);
        }
        return 0;
    }

    /**
     * Not supported. Use {@link #bulkInsert} instead.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logg.e(TAG, "insert is not supported");
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings2, String s2) {
        Logg.e(TAG, "query is not supported");
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public String getType(Uri uri) {
        Logg.e(TAG, "getType is not supported");
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public int delete(Uri uri, String s, String[] strings) {
        Logg.e(TAG, "delete is not supported");
        return 0;
    }

    /**
     * Not supported.
     */
    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        Logg.e(TAG, "update is not supported");
        return 0;
    }

    @Override
    public boolean onCreate() {
        // Reports success without setting anything up; all initialization is deferred to
        // bulkInsert.
        return true;
    }
}
