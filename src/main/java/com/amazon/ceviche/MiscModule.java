/*
 * Static provider methods that the MiscModule factories call to build metrics, settings, binder
 * utilities, a content resolver, a partner id and an app-start executor.
 */
package com.amazon.ceviche;

import android.content.ContentResolver;
import android.content.Context;

import com.amazon.naatyam.Naatyam;
import com.amazon.neo.service.api.BinderUtils;
import com.amazon.p11.spy.metrics.Metrics;
import com.amazon.p11.spy.nuts.and.bolts.BackgroundThreadFactory;
import com.amazon.p11.spy.settings.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MiscModule {
    private static final String NAATYAM_FEATURE = "com.fireos.sdk.naatyamlib";

    static Metrics provideMetrics() {
        return new Metrics();
    }

    static ExecutorService provideExecutorForAppStart() {
        // The single worker thread comes from BackgroundThreadFactory, so app-start tasks run one
        // at a time in submission order.
        return Executors.newSingleThreadExecutor(new BackgroundThreadFactory("CevicheAppStart"));
    }

    static String provideDevicePartnerId(final Context context) {
        // Without this system feature the result is null, and the partner id factory passes that
        // null on unchecked.
        if (context.getPackageManager().hasSystemFeature(NAATYAM_FEATURE)){
            return Naatyam.getInstance(context).getPartnerId();
        } else {
            return null;
        }
    }

    static ContentResolver provideContentResolver(Context context) {
        return context.getContentResolver();
    }

    static Settings provideSettings() {
        return new Settings();
    }

    static BinderUtils provideBinderUtils() {
        return new BinderUtils.Builder().build();
    }
}
