/*
 * Dagger module that supplies what the context tracker needs: the set of three context events, the
 * app's package name and PackageManager taken from the Context, and a single-thread executor whose
 * threads come from BackgroundThreadFactory. All four providers are static, so the module is never
 * instantiated.
 */
package com.amazon.ceviche.context;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.p11.spy.nuts.and.bolts.BackgroundThreadFactory;

import dagger.Module;
import dagger.Provides;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides the {@link com.amazon.ceviche.context.ContextEvent} implementations and helpers used by the context tracker
 */
@Module
public abstract class ContextTrackerModule {

    @Provides
    static Set<ContextEvent> provideContextEvents(
            CevicheServiceContextEvent cevicheServiceContextEvent,
            DeviceContextEvent deviceContextEvent,
            CustomerContextEvent customerContextEvent) {
        // A HashSet keeps one entry per distinct object, and its iteration order is not defined.
        Set<ContextEvent> contextEvents = new HashSet<>();

        // Collects the ContextEvents
        contextEvents.add(cevicheServiceContextEvent);
        contextEvents.add(deviceContextEvent);
        contextEvents.add(customerContextEvent);

        return contextEvents;
    }

    @Provides
    static String providePackageName(Context context) {
        return context.getPackageName();
    }

    @Provides
    static PackageManager providePackageManager(Context context) {
        return context.getPackageManager();
    }

    @Provides
    static ExecutorService provideExecutorForContextTracker() {
        // One thread means tracking runs execute one after another in submission order; each call
        // to this provider creates a new executor.
        return Executors.newSingleThreadExecutor(
                new BackgroundThreadFactory("CevicheServiceContextTracker"));
    }
}
