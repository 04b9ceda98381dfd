/*
 * Holds the process-wide application dependency graph and declares every entry point that
 * components use to receive their dependencies. initialize builds the graph once from a
 * ContextModule wrapping the application context, and get returns it afterward. Callers such as
 * services and receivers must trigger initialize before relying on get. The abstract methods are
 * implemented by the DaggerDeps subclass.
 */
package com.amazon.ceviche;

import android.content.Context;

import com.amazon.ceviche.batching.StartAdHocBatchingReceiver;
import com.amazon.ceviche.batching.StartAdHocBatchingService;
import com.amazon.ceviche.blackbird.BlackbirdClientConfigBroadcastReceiver;
import com.amazon.ceviche.blackbird.BlackbirdMessageHandler;
import com.amazon.ceviche.boot.completed.BootCompletedJobService;
import com.amazon.ceviche.boot.completed.BootCompletedReceiver;
import com.amazon.ceviche.boot.completed.BootCompletedService;
import com.amazon.ceviche.configuration.AppConfigurationMessengerService;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.configuration.ForceSyncRemoteConfigurationService;
import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobService;
import com.amazon.ceviche.context.ContextTrackerJobService;
import com.amazon.ceviche.pipelines.StartAsapPipelineScheduler;
import com.amazon.ceviche.timestamps.TimeChangedReceiver;
import com.amazon.ceviche.timestamps.TimeSyncedService;
import com.amazon.ceviche.transport.BatchPurgeTransportJobService;
import com.amazon.ceviche.transport.StartBatchPurgeTransportReceiver;
import com.amazon.ceviche.transport.StartBatchPurgeTransportService;

public abstract class Deps extends FlavorDeps {
    /**
     * The single shared graph. It is null until initialize runs or a test instance is installed
     * through set.
     */
    private static Deps instance;

    /**
     * Only the first call builds the graph, and the method is synchronized so two threads cannot
     * both build it. Later calls ignore their context argument and return the existing instance.
     * Taking getApplicationContext keeps the graph from holding an Activity or Service context.
     */
    public static synchronized Deps initialize(Context context) {
        if (instance == null) {
            instance = DaggerDeps.builder()
                    .contextModule(new ContextModule(context.getApplicationContext()))
                    .build();
        }
        return instance;
    }

    /**
     * Returns null if initialize has not run and set has not been called.
     */
    public static synchronized Deps get() {
        return instance;
    }

    /**
     * Replaces the shared graph, which lets package-local tests install their own implementation.
     */
    static void set(Deps testInstance) {
        instance = testInstance;
    }

    public abstract Configuration configuration();

    /**
     * Each inject overload fills the injected fields of the passed object, so that object must be
     * created before this is called.
     */
    public abstract void inject(CevicheServiceApplication cevicheServiceApplication);

    public abstract void inject(NativeIntentEventsTracker nativeIntentEventsTracker);

    public abstract void inject(TrackEventsContentProvider trackEventsContentProvider);

    public abstract void inject(TrackEventsService trackEventsService);

    public abstract void inject(StartAdHocBatchingReceiver startAdHocBatchingJobReceiver);

    public abstract void inject(StartAdHocBatchingService startAdHocBatchingJobService);

    public abstract void inject(BlackbirdClientConfigBroadcastReceiver configBroadcastReceiver);

    public abstract void inject(BlackbirdMessageHandler messageHandler);

    public abstract void inject(BootCompletedJobService bootCompletedJobService);

    public abstract void inject(BootCompletedReceiver completedReceiver);

    public abstract void inject(BootCompletedService bootCompletedService);

    public abstract void inject(AppConfigurationMessengerService appConfigurationMessengerService);

    public abstract void inject(ForceSyncRemoteConfigurationService forceSyncRemoteConfigurationService);

    public abstract void inject(SyncRemoteConfigurationJobService syncRemoteConfigurationJobService);

    public abstract void inject(ContextTrackerJobService contextTrackerJobService);

    public abstract void inject(StartAsapPipelineScheduler startAsapPipelineScheduler);

    public abstract void inject(TimeChangedReceiver timeChangedReceiver);

    public abstract void inject(TimeSyncedService timeSyncedService);

    public abstract void inject(BatchPurgeTransportJobService batchPurgeTransportJobService);

    public abstract void inject(StartBatchPurgeTransportReceiver startBatchPurgeTransportReceiver);

    public abstract void inject(StartBatchPurgeTransportService startBatchPurgeTransportService);
}
