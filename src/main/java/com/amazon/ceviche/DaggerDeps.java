/*
 * Assembles the service's object graph by hand with Dagger's runtime helpers. The private
 * constructor runs initialize once. initialize builds the provider graph bottom-up, so each
 * dependency exists before the create call that needs it. It keeps the Configuration provider in a
 * field and stores one MembersInjector per injectable entry point. The public methods read only
 * those fields: configuration() calls get() on the cached provider, and each inject override
 * passes its argument to the matching injector. Callers go through builder(), must supply a
 * ContextModule, then call build(). Each build() gives a separate component whose DoubleCheck
 * singletons are not shared with any other.
 */
package com.amazon.ceviche;

import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Messenger;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.ceviche.batching.AdHocBatcher;
import com.amazon.ceviche.batching.AdsBucketBatcher;
import com.amazon.ceviche.batching.AdsBucketBatcher_Factory;
import com.amazon.ceviche.batching.AdsBucketNonVisibilityEventsBatcher;
import com.amazon.ceviche.batching.AdsBucketNonVisibilityEventsBatcher_Factory;
import com.amazon.ceviche.batching.AdsRemoveUnusedKeys;
import com.amazon.ceviche.batching.AdsRemoveUnusedKeys_Factory;
import com.amazon.ceviche.batching.BatchFactory;
import com.amazon.ceviche.batching.BatchFactory_Factory;
import com.amazon.ceviche.batching.BatchFileDeserializer_Factory;
import com.amazon.ceviche.batching.BatchFileFactory_Factory;
import com.amazon.ceviche.batching.BatchFileWriter;
import com.amazon.ceviche.batching.BatchFileWriter_Factory;
import com.amazon.ceviche.batching.BatchIdGenerator_Factory;
import com.amazon.ceviche.batching.BatchOutputStreamFactory_Factory;
import com.amazon.ceviche.batching.Batcher;
import com.amazon.ceviche.batching.BatchingModule;
import com.amazon.ceviche.batching.BatchingModule_BucketsHandledElsewhereFactory;
import com.amazon.ceviche.batching.BatchingModule_ProvideAsapBatcherFactory;
import com.amazon.ceviche.batching.BatchingModule_ProvideAsapBatchersFactory;
import com.amazon.ceviche.batching.BatchingModule_ProvideBatchDirectoryFactory;
import com.amazon.ceviche.batching.BatchingModule_ProvideMinutelyBatchersFactory;
import com.amazon.ceviche.batching.BatchingModule_ProvideMinutelyBatcherFactory;
import com.amazon.ceviche.batching.EventBatcher;
import com.amazon.ceviche.batching.EventBatcher_Factory;
import com.amazon.ceviche.batching.ExpiredEventDeleter_Factory;
import com.amazon.ceviche.batching.InvalidBatchDeleter_Factory;
import com.amazon.ceviche.batching.MerchBucketBatcher;
import com.amazon.ceviche.batching.MerchBucketBatcher_Factory;
import com.amazon.ceviche.batching.StartAdHocBatchingReceiver;
import com.amazon.ceviche.batching.StartAdHocBatchingReceiver_MembersInjector;
import com.amazon.ceviche.batching.StartAdHocBatchingService;
import com.amazon.ceviche.batching.StartAdHocBatchingService_MembersInjector;
import com.amazon.ceviche.blackbird.BlackbirdClientConfigBroadcastReceiver;
import com.amazon.ceviche.blackbird.BlackbirdClientConfigBroadcastReceiver_Factory;
import com.amazon.ceviche.blackbird.BlackbirdClientConfigBroadcastReceiver_MembersInjector;
import com.amazon.ceviche.blackbird.BlackbirdClientInitializer_Factory;
import com.amazon.ceviche.blackbird.BlackbirdDeviceAttributes;
import com.amazon.ceviche.blackbird.BlackbirdDeviceAttributes_Factory;
import com.amazon.ceviche.blackbird.BlackbirdMessageHandler;
import com.amazon.ceviche.blackbird.BlackbirdMessageHandler_Factory;
import com.amazon.ceviche.blackbird.BlackbirdMessageHandler_MembersInjector;
import com.amazon.ceviche.blackbird.BlackbirdMessengerService;
import com.amazon.ceviche.blackbird.BlackbirdMessengerService_Factory;
import com.amazon.ceviche.blackbird.BlackbirdModule;
import com.amazon.ceviche.blackbird.BlackbirdModule_ProvideHdmiEventScreenStateCheckerFactory;
import com.amazon.ceviche.blackbird.BlackbirdModule_ProvideMessengerFactory;
import com.amazon.ceviche.blackbird.BlackbirdModule_ProvidePrefsFactory;
import com.amazon.ceviche.boot.completed.BootCompletedJobService;
import com.amazon.ceviche.boot.completed.BootCompletedJobService_MembersInjector;
import com.amazon.ceviche.boot.completed.BootCompletedReceiver;
import com.amazon.ceviche.boot.completed.BootCompletedReceiver_MembersInjector;
import com.amazon.ceviche.boot.completed.BootCompletedService;
import com.amazon.ceviche.boot.completed.BootCompletedService_MembersInjector;
import com.amazon.ceviche.boot.completed.OnBootCompletedManager;
import com.amazon.ceviche.boot.completed.OnBootCompletedManager_Factory;
import com.amazon.ceviche.boot.completed.OnBootCompletedModule_ProvideOnBootCompletedListenersFactory;
import com.amazon.ceviche.buckets.BucketRouter_Factory;
import com.amazon.ceviche.commonwork.CevicheWorkerFactoryHelper;
import com.amazon.ceviche.commonwork.CevicheWorkerFactoryHelper_Factory;
import com.amazon.ceviche.configuration.AdConfiguration;
import com.amazon.ceviche.configuration.AdConfiguration_Factory;
import com.amazon.ceviche.configuration.AppConfigurationMessageHandler_Factory;
import com.amazon.ceviche.configuration.AppConfigurationMessengerService;
import com.amazon.ceviche.configuration.AppConfigurationMessengerService_MembersInjector;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.configuration.ConfigurationModule_ProvideConfigurationFactory;
import com.amazon.ceviche.configuration.ConfigurationModule_ProvideExecutorForSyncRemoteConfigurationFactory;
import com.amazon.ceviche.configuration.ConfigurationModule_ProvideJobSchedulerFactory;
import com.amazon.ceviche.configuration.ConfigurationModule_ProvideMessengerFactory;
import com.amazon.ceviche.configuration.ConfigurationModule_ProvideOnConfigurationUpdatedListenersFactory;
import com.amazon.ceviche.configuration.ForceSyncRemoteConfigurationService;
import com.amazon.ceviche.configuration.ForceSyncRemoteConfigurationService_MembersInjector;
import com.amazon.ceviche.configuration.KnobConfiguration;
import com.amazon.ceviche.configuration.OnConfigurationUpdated;
import com.amazon.ceviche.configuration.RemoteConfigurationInitializer;
import com.amazon.ceviche.configuration.RemoteConfigurationInitializer_Factory;
import com.amazon.ceviche.configuration.RemoteConfigurationManagerFactory;
import com.amazon.ceviche.configuration.RemoteConfigurationManagerFactory_Factory;
import com.amazon.ceviche.configuration.SyncRemoteConfiguration;
import com.amazon.ceviche.configuration.SyncRemoteConfigurationGuard_Factory;
import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobScheduler;
import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobScheduler_Factory;
import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobService;
import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobService_MembersInjector;
import com.amazon.ceviche.configuration.SyncRemoteConfiguration_Factory;
import com.amazon.ceviche.configuration.UpdateMetricsServiceModality_Factory;
import com.amazon.ceviche.configuration.UpdateSecureSettings_Factory;
import com.amazon.ceviche.context.CevicheServiceContextEvent_Factory;
import com.amazon.ceviche.context.ContextEvent;
import com.amazon.ceviche.context.ContextTracker;
import com.amazon.ceviche.context.ContextTrackerJobScheduler;
import com.amazon.ceviche.context.ContextTrackerJobScheduler_Factory;
import com.amazon.ceviche.context.ContextTrackerJobService;
import com.amazon.ceviche.context.ContextTrackerJobService_MembersInjector;
import com.amazon.ceviche.context.ContextTrackerModule_ProvideContextEventsFactory;
import com.amazon.ceviche.context.ContextTrackerModule_ProvideExecutorForContextTrackerFactory;
import com.amazon.ceviche.context.ContextTrackerModule_ProvidePackageManagerFactory;
import com.amazon.ceviche.context.ContextTrackerModule_ProvidePackageNameFactory;
import com.amazon.ceviche.context.ContextTracker_Factory;
import com.amazon.ceviche.context.CustomerContextEvent_Factory;
import com.amazon.ceviche.context.DeviceContextEvent_Factory;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.eventserializer.EventSerializer_Factory;
import com.amazon.ceviche.lifecycle.CevicheLifecycleManager;
import com.amazon.ceviche.lifecycle.CevicheLifecycleManager_Factory;
import com.amazon.ceviche.lifecycle.CevicheLifecycleModule_ProvideCevicheLifecycleListenersFactory;
import com.amazon.ceviche.lifecycle.CevicheLifecycleModule_ProvideExecutorForCevicheLifecycleManagerFactory;
import com.amazon.ceviche.metadata.ActiveProfileInfo;
import com.amazon.ceviche.metadata.ActiveProfileInfo_Factory;
import com.amazon.ceviche.metadata.AppMetadata;
import com.amazon.ceviche.metadata.AppMetadata_Factory;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metadata.CevicheServiceMetadata_Factory;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.metadata.CustomerMetadata_Factory;
import com.amazon.ceviche.metadata.CustomerStore_Factory;
import com.amazon.ceviche.metadata.DeviceMetadata;
import com.amazon.ceviche.metadata.DeviceMetadata_Factory;
import com.amazon.ceviche.metadata.MetadataModule_ProvideAmazonProfileManagerFactory;
import com.amazon.ceviche.metadata.MetadataModule_ProvideCustomerAttributeStoreFactory;
import com.amazon.ceviche.metadata.MetadataModule_ProvideMapAccountManagerFactory;
import com.amazon.ceviche.metadata.ProfileInfoCallback_Factory;
import com.amazon.ceviche.metadata.SysProperties;
import com.amazon.ceviche.metadata.SysProperties_Factory;
import com.amazon.ceviche.metrics.EventMetrics_Factory;
import com.amazon.ceviche.metrics.UpdateMetricsLists_Factory;
import com.amazon.ceviche.pipelines.PipelineRouter_Factory;
import com.amazon.ceviche.pipelines.StartAsapPipelineScheduler;
import com.amazon.ceviche.pipelines.StartAsapPipelineScheduler_MembersInjector;
import com.amazon.ceviche.pipelines.asap.AsapPipelineResetter_Factory;
import com.amazon.ceviche.pipelines.asap.AsapPipelineRestterInitializer_Factory;
import com.amazon.ceviche.pipelines.asap.AsapWorkScheduler;
import com.amazon.ceviche.pipelines.asap.AsapWorkScheduler_Factory;
import com.amazon.ceviche.pipelines.asap.AsapWorkerFactory_Factory;
import com.amazon.ceviche.preferences.PreferencesModule_ProvidePrefsFactory;
import com.amazon.ceviche.preferences.PreferencesModule_ProvideSharedPreferencesFactory;
import com.amazon.ceviche.profile.ProfileInfoFetcher_Factory;
import com.amazon.ceviche.profile.ProfileInitializer;
import com.amazon.ceviche.profile.ProfileInitializer_Factory;
import com.amazon.ceviche.profile.ProfileModule_ProvideProgramIdFactory;
import com.amazon.ceviche.profile.ProfileModule_ProvideUserManagerFactory;
import com.amazon.ceviche.profile.SystemInfo_Factory;
import com.amazon.ceviche.settings.InterestBasedAdsSetting_Factory;
import com.amazon.ceviche.settings.OobeCompleteSetting_Factory;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.storage.EventDbResetFactory_Factory;
import com.amazon.ceviche.storage.EventDbResetScheduler_Factory;
import com.amazon.ceviche.storage.EventPersister;
import com.amazon.ceviche.storage.EventPersister_Factory;
import com.amazon.ceviche.storage.StorageModule;
import com.amazon.ceviche.storage.StorageModule_ProvideEventDatabaseFactory;
import com.amazon.ceviche.time.Clock;
import com.amazon.ceviche.time.Clock_Factory;
import com.amazon.ceviche.timestamps.EventTimestampUpdater_Factory;
import com.amazon.ceviche.timestamps.FixBatchesCreatedBeforeTimeSynced_Factory;
import com.amazon.ceviche.timestamps.OnTimeSyncedManager_Factory;
import com.amazon.ceviche.timestamps.OnTimeSyncedModule_ProvideTimeSyncListenersFactory;
import com.amazon.ceviche.timestamps.TimeChangedReceiver;
import com.amazon.ceviche.timestamps.TimeChangedReceiver_MembersInjector;
import com.amazon.ceviche.timestamps.TimeSyncedService;
import com.amazon.ceviche.timestamps.TimeSyncedService_MembersInjector;
import com.amazon.ceviche.timestamps.TimestampManager;
import com.amazon.ceviche.timestamps.TimestampManager_Factory;
import com.amazon.ceviche.tracer.AdEventTracer;
import com.amazon.ceviche.tracer.AdEventTracer_Factory;
import com.amazon.ceviche.tracer.EventTracer;
import com.amazon.ceviche.tracer.EventTracer_Factory;
import com.amazon.ceviche.transport.BatchPurgeTransport;
import com.amazon.ceviche.transport.BatchPurgeTransportJobScheduler;
import com.amazon.ceviche.transport.BatchPurgeTransportJobScheduler_Factory;
import com.amazon.ceviche.transport.BatchPurgeTransportJobService;
import com.amazon.ceviche.transport.BatchPurgeTransportJobService_MembersInjector;
import com.amazon.ceviche.transport.BatchPurgeTransport_Factory;
import com.amazon.ceviche.transport.EndpointRouter_Factory;
import com.amazon.ceviche.transport.HttpBatchTransporter_Factory;
import com.amazon.ceviche.transport.NetworkManager;
import com.amazon.ceviche.transport.NetworkManager_Factory;
import com.amazon.ceviche.transport.NetworkingModule_ProvideConnectivityManagerFactory;
import com.amazon.ceviche.transport.SourceGroupRouter_Factory;
import com.amazon.ceviche.transport.StartBatchPurgeTransportReceiver;
import com.amazon.ceviche.transport.StartBatchPurgeTransportReceiver_MembersInjector;
import com.amazon.ceviche.transport.StartBatchPurgeTransportService;
import com.amazon.ceviche.transport.StartBatchPurgeTransportService_MembersInjector;
import com.amazon.ceviche.transport.TransportModule;
import com.amazon.ceviche.transport.TransportModule_ProvideEndpointsFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideGuardForHttpBatchTransporterFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideInitialDelayMillisecondsFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideIsUserBuildFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideKarmaWrapperFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideMaxDelayMillisecondsFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideMaxRetriesFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideOkHttpClientFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideRetryForBatchHttpClientFactory;
import com.amazon.ceviche.transport.TransportModule_ProvideSourceGroupsFactory;
import com.amazon.ceviche.transport.TransportUrl_Factory;
import com.amazon.ceviche.transport.Transporter;
import com.amazon.ceviche.transport.Transporter_Factory;
import com.amazon.ceviche.transport.UploadToCloudTracer_Factory;
import com.amazon.p11.spy.metrics.Metrics;
import com.amazon.p11.spy.preferences.Prefs;
import com.amazon.p11.spy.retries.ExponentialBackoffStrategyFactory_Factory;
import com.amazon.p11.spy.retries.HttpResponseCodeRetryResultStrategyFactory_Factory;
import com.amazon.p11.spy.retries.HttpRetryExceptionStrategyFactory_Factory;
import com.amazon.p11.spy.settings.Settings;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.List;

import javax.inject.Provider;

/**
 * The service's component, written by hand like DaggerLoggingDeps from the checked-in factories
 * and members injectors. DoubleCheck holds the bindings that must be one shared instance; every
 * other binding builds anew on each get().
 */
public final class DaggerDeps extends Deps {
    /**
     * Kept as a field, not a local, because configuration() has to reach it after initialize
     * returns. It wraps the factory in DoubleCheck, so the first get() builds the Configuration
     * and every later call returns that same object. Most providers below take it as a constructor
     * argument, so it must be assigned before any of them is created.
     */
    private Provider<Configuration> configurationProvider;

    /**
     * Assigned once in initialize and read only by inject(CevicheServiceApplication). Holding the
     * injector, rather than the providers, keeps each inject method a single call.
     */
    private MembersInjector<CevicheServiceApplication> cevicheServiceApplicationMembersInjector;

    /**
     * Read only by inject(TrackEventsContentProvider). Its EventPersister and ProfileInitializer
     * come from the same providers that other entry points use.
     */
    private MembersInjector<TrackEventsContentProvider> trackEventsContentProviderMembersInjector;

    /**
     * Read only by inject(TrackEventsService). It carries the CevicheInternal provider, which
     * ContextTracker also uses.
     */
    private MembersInjector<TrackEventsService> trackEventsServiceMembersInjector;

    /**
     * Read only by inject(StartAdHocBatchingReceiver). Its single dependency is the EnqueueJob
     * provider.
     */
    private MembersInjector<StartAdHocBatchingReceiver> startAdHocBatchingReceiverMembersInjector;

    /**
     * Read only by inject(StartAdHocBatchingService). It holds both AdHocBatcher providers, the
     * asap one and the minutely one.
     */
    private MembersInjector<StartAdHocBatchingService> startAdHocBatchingServiceMembersInjector;

    /**
     * Read only by inject(BlackbirdClientConfigBroadcastReceiver).
     */
    private MembersInjector<BlackbirdClientConfigBroadcastReceiver> blackbirdClientConfigBroadcastReceiverMembersInjector;

    /**
     * Read only by inject(BlackbirdMessageHandler). It supplies the handler with
     * BlackbirdDeviceAttributes.
     */
    private MembersInjector<BlackbirdMessageHandler> blackbirdMessageHandlerMembersInjector;

    /**
     * Read only by inject(BootCompletedJobService).
     */
    private MembersInjector<BootCompletedJobService> bootCompletedJobServiceMembersInjector;

    /**
     * Read only by inject(BootCompletedReceiver). The only dependency it needs is the JobScheduler
     * provider.
     */
    private MembersInjector<BootCompletedReceiver> bootCompletedReceiverMembersInjector;

    /**
     * Read only by inject(BootCompletedService). It shares its OnBootCompletedManager provider
     * with the boot job service injector.
     */
    private MembersInjector<BootCompletedService> bootCompletedServiceMembersInjector;

    /**
     * Read only by inject(AppConfigurationMessengerService). The service receives a Messenger
     * built over an AppConfigurationMessageHandler.
     */
    private MembersInjector<AppConfigurationMessengerService> appConfigurationMessengerServiceMembersInjector;

    /**
     * Read only by inject(ForceSyncRemoteConfigurationService). It is wired to the same
     * SyncRemoteConfiguration provider as the job service injector below.
     */
    private MembersInjector<ForceSyncRemoteConfigurationService> forceSyncRemoteConfigurationServiceMembersInjector;

    /**
     * Read only by inject(SyncRemoteConfigurationJobService).
     */
    private MembersInjector<SyncRemoteConfigurationJobService> syncRemoteConfigurationJobServiceMembersInjector;

    /**
     * Read only by inject(ContextTrackerJobService). Its one dependency is the ContextTracker
     * provider.
     */
    private MembersInjector<ContextTrackerJobService> contextTrackerJobServiceMembersInjector;

    /**
     * Read only by inject(StartAsapPipelineScheduler). It hands out the cached AsapWorkScheduler.
     */
    private MembersInjector<StartAsapPipelineScheduler> startAsapPipelineSchedulerMembersInjector;

    /**
     * Read only by inject(TimeChangedReceiver).
     */
    private MembersInjector<TimeChangedReceiver> timeChangedReceiverMembersInjector;

    /**
     * Read only by inject(TimeSyncedService).
     */
    private MembersInjector<TimeSyncedService> timeSyncedServiceMembersInjector;

    /**
     * Read only by inject(BatchPurgeTransportJobService). It hands out the cached
     * BatchPurgeTransport.
     */
    private MembersInjector<BatchPurgeTransportJobService> batchPurgeTransportJobServiceMembersInjector;

    /**
     * Read only by inject(StartBatchPurgeTransportReceiver).
     */
    private MembersInjector<StartBatchPurgeTransportReceiver> startBatchPurgeTransportReceiverMembersInjector;

    /**
     * Read only by inject(StartBatchPurgeTransportService). It is given the same cached
     * BatchPurgeTransport provider as the job service injector, so both get one object.
     */
    private MembersInjector<StartBatchPurgeTransportService> startBatchPurgeTransportServiceMembersInjector;

    /**
     * Private, so the only way in is Builder.build(), which has already checked that a
     * ContextModule is set. All fields are assigned inside initialize, so none is null once the
     * constructor returns.
     */
    private DaggerDeps(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns a new Builder with no ContextModule set. build() rejects it until contextModule(...)
     * has been called.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every provider is a final local that later create calls capture, so the declaration order is
     * the dependency order. Moving a use above its declaration does not compile. Wrapping in
     * DoubleCheck is the only caching done here, and it holds per component, so a second
     * DaggerDeps gets its own Configuration, Prefs, EventDatabase and other singletons. Several
     * create calls take two or more providers of the same type, matched only by position, so
     * swapping them still compiles.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // builder.contextModule is non-null here, because build() throws before reaching the
        // constructor when it is unset. Every provider that needs a Context draws from this one
        // provider.
        final Provider<Context> contextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
        // The KnobConfiguration object is created once, right here, and InstanceFactory returns
        // that same object on every get(). The Configuration and AdConfiguration factories are
        // both handed this provider, so they receive the same object.
        final Provider<KnobConfiguration> knobConfigurationProvider = InstanceFactory.create(new KnobConfiguration());
        final Provider<Metrics> metricsProvider = MiscModule_ProvideMetricsFactory.create();
        final Provider<Clock> clockProvider = Clock_Factory.create();
        // Shared by the configuration update listeners and by the OobeComplete and
        // InterestBasedAds setting factories.
        final Provider<ContentResolver> contentResolverProvider = MiscModule_ProvideContentResolverFactory.create(contextProvider);
        final Provider<Settings> settingsProvider = MiscModule_ProvideSettingsFactory.create();
        // One JobScheduler provider feeds every job scheduler class below, the
        // EventDbResetScheduler, CevicheWorkRescheduler and the BootCompletedReceiver injector.
        final Provider<JobScheduler> jobSchedulerProvider = ConfigurationModule_ProvideJobSchedulerFactory.create(contextProvider);
        final Provider<EventSerializer> eventSerializerProvider = EventSerializer_Factory.create();
        final Provider<SysProperties> sysPropertiesProvider = SysProperties_Factory.create();
        final Provider<DeviceMetadata> deviceMetadataProvider = DeviceMetadata_Factory.create(sysPropertiesProvider);
        final Provider<CevicheServiceMetadata> cevicheServiceMetadataProvider = CevicheServiceMetadata_Factory.create();
        final Provider<PackageManager> packageManagerProvider = ContextTrackerModule_ProvidePackageManagerFactory.create(contextProvider);
        // One of two Provider<String> bindings in this method, the other being programIdProvider.
        // Only the variable names tell them apart, so passing the wrong one would still compile.
        final Provider<String> packageNameProvider = ContextTrackerModule_ProvidePackageNameFactory.create(contextProvider);
        // Reads the package manager and package name. It feeds both tracers, EventFactory and
        // LogCevicheVersion.
        final Provider<AppMetadata> appMetadataProvider = AppMetadata_Factory.create(packageManagerProvider, packageNameProvider);
        // Shares the serializer and AppMetadata providers with the ad tracer on the next line.
        // Both tracers are passed to all the batchers.
        final Provider<EventTracer> eventTracerProvider = EventTracer_Factory.create(appMetadataProvider, eventSerializerProvider);
        final Provider<AdEventTracer> adEventTracerProvider = AdEventTracer_Factory.create(appMetadataProvider, eventSerializerProvider);

        // Preferences: the one service-wide Prefs.
        final Provider<SharedPreferences> sharedPreferencesProvider =
                DoubleCheck.provider(PreferencesModule_ProvideSharedPreferencesFactory.create(contextProvider));
        // Both the SharedPreferences and the Prefs providers are wrapped in DoubleCheck, so every
        // consumer below gets one Prefs over one SharedPreferences. BlackbirdDeviceAttributes is
        // the exception: it takes its prefs from BlackbirdModule, not from this provider.
        final Provider<Prefs> prefsProvider = DoubleCheck.provider(PreferencesModule_ProvidePrefsFactory.create(sharedPreferencesProvider));
        // Not cached here. It is passed to Configuration, CevicheInternal and the lifecycle
        // listeners.
        final Provider<RolloutEnabler> rolloutEnablerProvider = RolloutEnabler_Factory.create(prefsProvider);

        // Configuration: one Configuration and one AdConfiguration.
        final Provider<List<OnConfigurationUpdated>> onConfigurationUpdatedListenersProvider =
                ConfigurationModule_ProvideOnConfigurationUpdatedListenersFactory.create(
                        UpdateMetricsLists_Factory.create(),
                        UpdateMetricsServiceModality_Factory.create(contentResolverProvider),
                        UpdateSecureSettings_Factory.create(contentResolverProvider));
        // Assigned to the field here, before the job schedulers and routers below capture it. The
        // listener list provider it receives is not cached, so it is rebuilt each time it is asked
        // for.
        this.configurationProvider = DoubleCheck.provider(ConfigurationModule_ProvideConfigurationFactory.create(
                onConfigurationUpdatedListenersProvider, knobConfigurationProvider, rolloutEnablerProvider,
                contextProvider, prefsProvider));
        // Cached. The ad batchers, Blackbird wiring, remote configuration sync, initializer and
        // EventPersister all receive this same provider.
        final Provider<AdConfiguration> adConfigurationProvider = DoubleCheck.provider(AdConfiguration_Factory.create(knobConfigurationProvider));
        // Not cached. The RemoteConfigurationInitializer, CevicheWorkRescheduler and the boot
        // listener list all take this provider.
        final Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider =
                SyncRemoteConfigurationJobScheduler_Factory.create(configurationProvider, jobSchedulerProvider);
        // Passed both to SyncRemoteConfiguration and to RemoteConfigurationInitializer.
        final Provider<RemoteConfigurationManagerFactory> remoteConfigurationManagerFactoryProvider =
                RemoteConfigurationManagerFactory_Factory.create();
        // Takes a ConnectivityManager from the networking module. It is used by remote
        // configuration sync, TimestampManager and HttpBatchTransporter.
        final Provider<NetworkManager> networkManagerProvider = NetworkManager_Factory.create(
                NetworkingModule_ProvideConnectivityManagerFactory.create(contextProvider));
        // The executor is wrapped in DoubleCheck inline and captured by this factory alone, so
        // every SyncRemoteConfiguration it yields shares one executor for the life of this
        // component. The clock goes in twice, once through the guard and once directly.
        final Provider<SyncRemoteConfiguration> syncRemoteConfigurationProvider = SyncRemoteConfiguration_Factory.create(
                contextProvider,
                DoubleCheck.provider(ConfigurationModule_ProvideExecutorForSyncRemoteConfigurationFactory.create()),
                SyncRemoteConfigurationGuard_Factory.create(prefsProvider, clockProvider),
                remoteConfigurationManagerFactoryProvider, networkManagerProvider, configurationProvider,
                adConfigurationProvider, metricsProvider, clockProvider);

        // Storage, profile and customer metadata.
        final Provider<EventDatabase> eventDatabaseProvider =
                DoubleCheck.provider(StorageModule_ProvideEventDatabaseFactory.create(new StorageModule(), contextProvider));
        // Cached, so the program id, the fetcher and ProfileInitializer all use one profile
        // manager.
        final Provider<AmazonProfileManager> amazonProfileManagerProvider =
                DoubleCheck.provider(MetadataModule_ProvideAmazonProfileManagerFactory.create(contextProvider));
        // Cached. The fetcher, ProfileInfoCallback and CustomerMetadata are all handed this
        // provider, so they receive the same ActiveProfileInfo object.
        final Provider<ActiveProfileInfo> activeProfileInfoProvider = DoubleCheck.provider(ActiveProfileInfo_Factory.create());
        // Cached, so the program id is computed once per component and then reused by the fetcher
        // and ProfileInitializer.
        final Provider<String> programIdProvider = DoubleCheck.provider(ProfileModule_ProvideProgramIdFactory.create(amazonProfileManagerProvider));
        // Cached, so the application and the content provider injectors hand out the same
        // ProfileInitializer. The UserManager provider is wrapped in DoubleCheck inline, which
        // makes it a per-component singleton too.
        final Provider<ProfileInitializer> profileInitializerProvider = DoubleCheck.provider(ProfileInitializer_Factory.create(
                ProfileInfoFetcher_Factory.create(amazonProfileManagerProvider, activeProfileInfoProvider, programIdProvider),
                amazonProfileManagerProvider,
                ProfileInfoCallback_Factory.create(activeProfileInfoProvider),
                programIdProvider,
                SystemInfo_Factory.create(DoubleCheck.provider(ProfileModule_ProvideUserManagerFactory.create(contextProvider))),
                packageManagerProvider,
                packageNameProvider));
        // Cached. The batching, transport, persistence, CevicheInternal and context tracking code
        // all take this provider, so they see one CustomerMetadata.
        final Provider<CustomerMetadata> customerMetadataProvider = DoubleCheck.provider(CustomerMetadata_Factory.create(
                MetadataModule_ProvideMapAccountManagerFactory.create(contextProvider),
                CustomerStore_Factory.create(MetadataModule_ProvideCustomerAttributeStoreFactory.create(contextProvider)),
                activeProfileInfoProvider, clockProvider));

        // Scheduling.
        final Provider<BatchPurgeTransportJobScheduler> batchPurgeTransportJobSchedulerProvider =
                BatchPurgeTransportJobScheduler_Factory.create(configurationProvider, jobSchedulerProvider);
        // Not cached. It is used by CevicheWorkRescheduler, the boot listeners and the time sync
        // listeners.
        final Provider<ContextTrackerJobScheduler> contextTrackerJobSchedulerProvider =
                ContextTrackerJobScheduler_Factory.create(jobSchedulerProvider);
        // Not cached, so each get() depends on the factory. It takes the
        // BatchPurgeTransportJobScheduler provider, not the transport itself, which keeps its
        // dependencies clear of the batching graph below.
        final Provider<TimestampManager> timestampManagerProvider = TimestampManager_Factory.create(
                prefsProvider, clockProvider, sysPropertiesProvider, networkManagerProvider,
                batchPurgeTransportJobSchedulerProvider, contextProvider);
        // Cached. BatchPurgeTransport, EventPersister, the pipeline resetter and
        // StartAsapPipelineScheduler all take this same provider.
        final Provider<AsapWorkScheduler> asapWorkSchedulerProvider = DoubleCheck.provider(AsapWorkScheduler_Factory.create(
                configurationProvider, clockProvider, contextProvider, eventDatabaseProvider));
        // Cached. Its only consumer in this method is EventPersister.
        final Provider<CevicheWorkRescheduler> cevicheWorkReschedulerProvider = DoubleCheck.provider(CevicheWorkRescheduler_Factory.create(
                contextProvider, jobSchedulerProvider, batchPurgeTransportJobSchedulerProvider,
                contextTrackerJobSchedulerProvider, syncRemoteConfigurationJobSchedulerProvider,
                timestampManagerProvider, configurationProvider,
                OobeCompleteSetting_Factory.create(contentResolverProvider, settingsProvider)));

        // Blackbird device attributes, with the one screen state checker and messenger service.
        final BlackbirdModule blackbirdModule = new BlackbirdModule();
        // Not cached. Its prefs and HDMI screen state checker come from the BlackbirdModule
        // instance created just above. It feeds the three ad and merch batchers, the message
        // handler and the client config receiver.
        final Provider<BlackbirdDeviceAttributes> blackbirdDeviceAttributesProvider = BlackbirdDeviceAttributes_Factory.create(
                BlackbirdModule_ProvidePrefsFactory.create(blackbirdModule, contextProvider),
                contextProvider, adConfigurationProvider,
                BlackbirdModule_ProvideHdmiEventScreenStateCheckerFactory.create(blackbirdModule, contextProvider, adConfigurationProvider));
        // The Messenger wraps a BlackbirdMessageHandler built from the device attributes provider.
        final Provider<Messenger> blackbirdMessengerProvider =
                BlackbirdModule_ProvideMessengerFactory.create(BlackbirdMessageHandler_Factory.create(blackbirdDeviceAttributesProvider));
        // Cached, so every batcher that takes it talks to one messenger service.
        final Provider<BlackbirdMessengerService> blackbirdMessengerServiceProvider =
                DoubleCheck.provider(BlackbirdMessengerService_Factory.create(contextProvider, blackbirdMessengerProvider));

        // Batching.
        final BatchingModule batchingModule = new BatchingModule();
        // A single directory provider feeds the batch file factory, EventBatcher, Transporter,
        // InvalidBatchDeleter and FixBatchesCreatedBeforeTimeSynced.
        final Provider<File> batchDirectoryProvider = BatchingModule_ProvideBatchDirectoryFactory.create(batchingModule, contextProvider);
        // Batch ids come from a BatchIdGenerator backed by the shared Prefs.
        final Provider<BatchFactory> batchFactoryProvider =
                BatchFactory_Factory.create(BatchIdGenerator_Factory.create(prefsProvider), clockProvider);
        // Shared by all four batchers and by FixBatchesCreatedBeforeTimeSynced.
        final Provider<BatchFileWriter> batchFileWriterProvider = BatchFileWriter_Factory.create(
                BatchFileFactory_Factory.create(batchDirectoryProvider), BatchOutputStreamFactory_Factory.create());
        final Provider<AdsRemoveUnusedKeys> adsRemoveUnusedKeysProvider = AdsRemoveUnusedKeys_Factory.create();
        // The order of arguments is positional and differs from the next factory: here the
        // Blackbird providers come before the tracers, and the next call takes them the other way
        // round. Each call has to follow its own factory's signature.
        final Provider<AdsBucketBatcher> adsBucketBatcherProvider = AdsBucketBatcher_Factory.create(
                configurationProvider, adConfigurationProvider, eventSerializerProvider, batchFactoryProvider,
                batchFileWriterProvider, blackbirdDeviceAttributesProvider, blackbirdMessengerServiceProvider,
                adEventTracerProvider, eventTracerProvider, adsRemoveUnusedKeysProvider);
        final Provider<AdsBucketNonVisibilityEventsBatcher> adsBucketNonVisibilityEventsBatcherProvider =
                AdsBucketNonVisibilityEventsBatcher_Factory.create(
                        configurationProvider, adConfigurationProvider, eventSerializerProvider, batchFactoryProvider,
                        batchFileWriterProvider, adEventTracerProvider, eventTracerProvider,
                        blackbirdDeviceAttributesProvider, blackbirdMessengerServiceProvider, adsRemoveUnusedKeysProvider);
        // This provider appears in both the asap and the minutely batcher lists, so each list gets
        // whatever EventBatcher the factory returns.
        final Provider<EventBatcher> eventBatcherProvider = EventBatcher_Factory.create(
                batchFactoryProvider, batchFileWriterProvider, configurationProvider, batchDirectoryProvider,
                eventSerializerProvider, deviceMetadataProvider, customerMetadataProvider, eventTracerProvider,
                BatchingModule_BucketsHandledElsewhereFactory.create(), cevicheServiceMetadataProvider);
        // Unlike the ads batchers, it takes no Configuration, only AdConfiguration.
        final Provider<MerchBucketBatcher> merchBucketBatcherProvider = MerchBucketBatcher_Factory.create(
                adConfigurationProvider, eventSerializerProvider, batchFactoryProvider, batchFileWriterProvider,
                adEventTracerProvider, eventTracerProvider, blackbirdDeviceAttributesProvider,
                blackbirdMessengerServiceProvider, adsRemoveUnusedKeysProvider);
        // Passes the two ads batchers and then EventBatcher. The list that results is handed to
        // the asap AdHocBatcher below.
        final Provider<List<Batcher>> asapBatchersProvider = BatchingModule_ProvideAsapBatchersFactory.create(
                adsBucketBatcherProvider, adsBucketNonVisibilityEventsBatcherProvider, eventBatcherProvider);
        // Pairs the event database with the asap list. It is used by AsapWorkerFactory and
        // StartAdHocBatchingService.
        final Provider<AdHocBatcher> asapBatcherProvider =
                BatchingModule_ProvideAsapBatcherFactory.create(eventDatabaseProvider, asapBatchersProvider);
        final Provider<List<Batcher>> minutelyBatchersProvider =
                BatchingModule_ProvideMinutelyBatchersFactory.create(merchBucketBatcherProvider, eventBatcherProvider);
        // Pairs the event database with the minutely list of merch batcher and EventBatcher. It is
        // used by BatchPurgeTransport and StartAdHocBatchingService.
        final Provider<AdHocBatcher> minutelyBatcherProvider =
                BatchingModule_ProvideMinutelyBatcherFactory.create(eventDatabaseProvider, minutelyBatchersProvider);

        // Transport, with the one OkHttpClient and BatchPurgeTransport.
        final TransportModule transportModule = new TransportModule();
        // Read twice below: once to pick the source groups and once by SourceGroupRouter itself.
        final Provider<Boolean> isUserBuildProvider = TransportModule_ProvideIsUserBuildFactory.create(deviceMetadataProvider);
        // Not cached, though the OkHttpClient inside is wrapped in DoubleCheck, so every
        // Transporter shares one client per component. The retry is built from three strategies.
        // The backoff's initial delay, maximum delay and maximum retries each come from
        // Configuration through TransportModule.
        final Provider<Transporter> transporterProvider = Transporter_Factory.create(
                configurationProvider,
                HttpBatchTransporter_Factory.create(
                        cevicheServiceMetadataProvider, configurationProvider, deviceMetadataProvider,
                        TransportModule_ProvideGuardForHttpBatchTransporterFactory.create(transportModule, configurationProvider, prefsProvider),
                        networkManagerProvider,
                        DoubleCheck.provider(TransportModule_ProvideOkHttpClientFactory.create(transportModule)),
                        TransportModule_ProvideRetryForBatchHttpClientFactory.create(transportModule,
                                HttpResponseCodeRetryResultStrategyFactory_Factory.create(),
                                HttpRetryExceptionStrategyFactory_Factory.create(),
                                ExponentialBackoffStrategyFactory_Factory.create(
                                        TransportModule_ProvideInitialDelayMillisecondsFactory.create(transportModule, configurationProvider),
                                        TransportModule_ProvideMaxDelayMillisecondsFactory.create(transportModule, configurationProvider),
                                        TransportModule_ProvideMaxRetriesFactory.create(transportModule, configurationProvider))),
                        TransportUrl_Factory.create(
                                EndpointRouter_Factory.create(TransportModule_ProvideEndpointsFactory.create(),
                                        configurationProvider, customerMetadataProvider,
                                        TransportModule_ProvideKarmaWrapperFactory.create(transportModule, configurationProvider),
                                        prefsProvider),
                                SourceGroupRouter_Factory.create(TransportModule_ProvideSourceGroupsFactory.create(isUserBuildProvider),
                                        configurationProvider, isUserBuildProvider)),
                        UploadToCloudTracer_Factory.create(configurationProvider, eventTracerProvider)),
                batchDirectoryProvider, clockProvider);
        // Cached. EventPersister and both BatchPurgeTransport injectors get this one instance. It
        // gathers the minutely batcher, the transporter, two deleters, the timestamp fixers and
        // the asap scheduler.
        final Provider<BatchPurgeTransport> batchPurgeTransportProvider = DoubleCheck.provider(BatchPurgeTransport_Factory.create(
                minutelyBatcherProvider, transporterProvider,
                InvalidBatchDeleter_Factory.create(clockProvider, configurationProvider, batchDirectoryProvider),
                ExpiredEventDeleter_Factory.create(clockProvider, configurationProvider, eventDatabaseProvider),
                EventTimestampUpdater_Factory.create(clockProvider, configurationProvider, eventDatabaseProvider,
                        timestampManagerProvider, eventSerializerProvider),
                FixBatchesCreatedBeforeTimeSynced_Factory.create(batchFileWriterProvider, clockProvider,
                        configurationProvider, batchDirectoryProvider, timestampManagerProvider,
                        BatchFileDeserializer_Factory.create(), metricsProvider),
                asapWorkSchedulerProvider, customerMetadataProvider, configurationProvider));

        // Ingestion.
        final Provider<EventPersister> eventPersisterProvider = EventPersister_Factory.create(
                eventDatabaseProvider, clockProvider, configurationProvider, contextProvider, customerMetadataProvider,
                eventTracerProvider, adEventTracerProvider, BucketRouter_Factory.create(configurationProvider),
                PipelineRouter_Factory.create(configurationProvider), timestampManagerProvider, adConfigurationProvider,
                eventSerializerProvider, asapWorkSchedulerProvider, batchPurgeTransportProvider,
                cevicheWorkReschedulerProvider, EventMetrics_Factory.create(configurationProvider, metricsProvider));
        // Shared by CevicheInternal and NativeIntentEventsTracker.
        final Provider<EventFactory> eventFactoryProvider = EventFactory_Factory.create(appMetadataProvider, deviceMetadataProvider);
        // Not cached. TrackEventsService and ContextTracker each draw from this provider.
        final Provider<CevicheInternal> cevicheInternalProvider = CevicheInternal_Factory.create(
                configurationProvider, eventFactoryProvider, eventPersisterProvider, eventSerializerProvider,
                rolloutEnablerProvider, customerMetadataProvider);
        // Takes no dependencies. The ad hoc batching, time changed and batch purge receivers all
        // share it.
        final Provider<EnqueueJob> enqueueJobProvider = EnqueueJob_Factory.create();

        // Application start.
        final Provider<RemoteConfigurationInitializer> remoteConfigurationInitializerProvider =
                RemoteConfigurationInitializer_Factory.create(remoteConfigurationManagerFactoryProvider,
                        configurationProvider, adConfigurationProvider, syncRemoteConfigurationJobSchedulerProvider);
        // The listener list is put together from the asap pipeline reset initializer, the version
        // logger, the rollout enabler and the Blackbird client initializer.
        final Provider<CevicheLifecycleManager> cevicheLifecycleManagerProvider = CevicheLifecycleManager_Factory.create(
                CevicheLifecycleModule_ProvideExecutorForCevicheLifecycleManagerFactory.create(),
                CevicheLifecycleModule_ProvideCevicheLifecycleListenersFactory.create(
                        AsapPipelineRestterInitializer_Factory.create(
                                AsapPipelineResetter_Factory.create(contextProvider, asapWorkSchedulerProvider)),
                        LogCevicheVersion_Factory.create(metricsProvider, prefsProvider, appMetadataProvider),
                        rolloutEnablerProvider,
                        BlackbirdClientInitializer_Factory.create(BlackbirdClientConfigBroadcastReceiver_Factory.create(
                                blackbirdDeviceAttributesProvider, configurationProvider))));
        // App starts up using the remote configuration initializer, the lifecycle manager, an
        // executor and TimestampManager.
        final Provider<App> appProvider = App_Factory.create(remoteConfigurationInitializerProvider,
                cevicheLifecycleManagerProvider, MiscModule_ProvideExecutorForAppStartFactory.create(),
                timestampManagerProvider);
        // Its asap worker factory shares the transporter and the asap batcher with the rest of the
        // graph.
        final Provider<CevicheWorkerFactoryHelper> cevicheWorkerFactoryHelperProvider = CevicheWorkerFactoryHelper_Factory.create(
                configurationProvider,
                AsapWorkerFactory_Factory.create(transporterProvider, asapBatcherProvider, metricsProvider, clockProvider),
                EventDbResetFactory_Factory.create(metricsProvider, clockProvider));
        // On boot completed, both the remote configuration sync scheduler and the context tracker
        // scheduler are notified.
        final Provider<OnBootCompletedManager> onBootCompletedManagerProvider = OnBootCompletedManager_Factory.create(
                OnBootCompletedModule_ProvideOnBootCompletedListenersFactory.create(
                        syncRemoteConfigurationJobSchedulerProvider, contextTrackerJobSchedulerProvider));
        // Three context events, for service, device and customer, are tracked through
        // CevicheInternal. The device event also takes a partner id, and the customer event also
        // takes the interest based ads setting.
        final Provider<ContextTracker> contextTrackerProvider = ContextTracker_Factory.create(
                cevicheInternalProvider,
                ContextTrackerModule_ProvideContextEventsFactory.create(
                        CevicheServiceContextEvent_Factory.create(cevicheServiceMetadataProvider),
                        DeviceContextEvent_Factory.create(deviceMetadataProvider,
                                MiscModule_ProvideDevicePartnerIdFactory.create(contextProvider)),
                        CustomerContextEvent_Factory.create(customerMetadataProvider,
                                InterestBasedAdsSetting_Factory.create(contentResolverProvider, settingsProvider))),
                ContextTrackerModule_ProvideExecutorForContextTrackerFactory.create());

        // Every provider captured here was created above, so this assignment has to stay after the
        // graph is built.
        this.cevicheServiceApplicationMembersInjector = CevicheServiceApplication_MembersInjector.create(
                appProvider, metricsProvider, cevicheServiceMetadataProvider, profileInitializerProvider,
                cevicheWorkerFactoryHelperProvider, configurationProvider, prefsProvider);
        // The EventDbResetScheduler is built here only, from configuration, clock, context and the
        // JobScheduler.
        this.trackEventsContentProviderMembersInjector = TrackEventsContentProvider_MembersInjector.create(
                eventPersisterProvider, profileInitializerProvider,
                EventDbResetScheduler_Factory.create(configurationProvider, clockProvider, contextProvider, jobSchedulerProvider),
                configurationProvider, cevicheServiceMetadataProvider, prefsProvider);
        // The NativeIntentEventsTracker is built here only, with an EventBatch factory and the
        // shared EventFactory.
        this.trackEventsServiceMembersInjector = TrackEventsService_MembersInjector.create(
                cevicheInternalProvider, configurationProvider,
                NativeIntentEventsTracker_Factory.create(MiscModule_ProvideBinderUtilsFactory.create(),
                        configurationProvider, EventBatch_Factory.create(contextProvider, eventSerializerProvider),
                        eventFactoryProvider, eventSerializerProvider));
        this.startAdHocBatchingReceiverMembersInjector = StartAdHocBatchingReceiver_MembersInjector.create(enqueueJobProvider);
        // Both arguments have type Provider<AdHocBatcher> and are matched by position only.
        // Swapping asap and minutely here would still compile but would give the service the wrong
        // batcher in each field.
        this.startAdHocBatchingServiceMembersInjector =
                StartAdHocBatchingService_MembersInjector.create(asapBatcherProvider, minutelyBatcherProvider);
        this.blackbirdClientConfigBroadcastReceiverMembersInjector =
                BlackbirdClientConfigBroadcastReceiver_MembersInjector.create(blackbirdDeviceAttributesProvider, configurationProvider);
        this.blackbirdMessageHandlerMembersInjector = BlackbirdMessageHandler_MembersInjector.create(blackbirdDeviceAttributesProvider);
        // TimestampManager and Configuration are passed along with the boot manager.
        this.bootCompletedJobServiceMembersInjector = BootCompletedJobService_MembersInjector.create(
                onBootCompletedManagerProvider, timestampManagerProvider, configurationProvider);
        this.bootCompletedReceiverMembersInjector = BootCompletedReceiver_MembersInjector.create(jobSchedulerProvider);
        this.bootCompletedServiceMembersInjector = BootCompletedService_MembersInjector.create(onBootCompletedManagerProvider);
        // The Messenger provider is built here only, so the service's handler reads the shared
        // Configuration.
        this.appConfigurationMessengerServiceMembersInjector = AppConfigurationMessengerService_MembersInjector.create(
                ConfigurationModule_ProvideMessengerFactory.create(
                        AppConfigurationMessageHandler_Factory.create(contextProvider, configurationProvider)));
        // This one and the next both draw from the same SyncRemoteConfiguration provider, so the
        // forced and the scheduled sync share one executor.
        this.forceSyncRemoteConfigurationServiceMembersInjector =
                ForceSyncRemoteConfigurationService_MembersInjector.create(syncRemoteConfigurationProvider);
        this.syncRemoteConfigurationJobServiceMembersInjector =
                SyncRemoteConfigurationJobService_MembersInjector.create(syncRemoteConfigurationProvider);
        this.contextTrackerJobServiceMembersInjector = ContextTrackerJobService_MembersInjector.create(contextTrackerProvider);
        this.startAsapPipelineSchedulerMembersInjector = StartAsapPipelineScheduler_MembersInjector.create(asapWorkSchedulerProvider);
        this.timeChangedReceiverMembersInjector = TimeChangedReceiver_MembersInjector.create(enqueueJobProvider, configurationProvider);
        // The time sync listener list holds the batch purge and context tracker job schedulers.
        this.timeSyncedServiceMembersInjector = TimeSyncedService_MembersInjector.create(timestampManagerProvider,
                OnTimeSyncedManager_Factory.create(OnTimeSyncedModule_ProvideTimeSyncListenersFactory.create(
                        batchPurgeTransportJobSchedulerProvider, contextTrackerJobSchedulerProvider)));
        // This one and the service injector just below share the cached BatchPurgeTransport.
        this.batchPurgeTransportJobServiceMembersInjector = BatchPurgeTransportJobService_MembersInjector.create(batchPurgeTransportProvider);
        this.startBatchPurgeTransportReceiverMembersInjector = StartBatchPurgeTransportReceiver_MembersInjector.create(enqueueJobProvider);
        this.startBatchPurgeTransportServiceMembersInjector = StartBatchPurgeTransportService_MembersInjector.create(batchPurgeTransportProvider);
    }

    @Override
    public Configuration configuration() {
        // Returns the same Configuration object every time, because the provider is wrapped in
        // DoubleCheck. The first call to any consumer builds it.
        return configurationProvider.get();
    }

    @Override
    public void inject(CevicheServiceApplication cevicheServiceApplication) {
        // Hands the application to its injector, which fills its fields from the providers
        // captured in initialize.
        cevicheServiceApplicationMembersInjector.injectMembers(cevicheServiceApplication);
    }

    /**
     * NativeIntentEventsTracker has no injected members: it is built by its factory.
     */
    @Override
    public void inject(NativeIntentEventsTracker nativeIntentEventsTracker) {
    }

    @Override
    public void inject(TrackEventsContentProvider trackEventsContentProvider) {
        // Delegates to the content provider injector.
        trackEventsContentProviderMembersInjector.injectMembers(trackEventsContentProvider);
    }

    @Override
    public void inject(TrackEventsService trackEventsService) {
        // Delegates to the TrackEventsService injector.
        trackEventsServiceMembersInjector.injectMembers(trackEventsService);
    }

    @Override
    public void inject(StartAdHocBatchingReceiver startAdHocBatchingJobReceiver) {
        // Delegates to the ad hoc batching receiver injector.
        startAdHocBatchingReceiverMembersInjector.injectMembers(startAdHocBatchingJobReceiver);
    }

    @Override
    public void inject(StartAdHocBatchingService startAdHocBatchingJobService) {
        // Delegates to the ad hoc batching service injector.
        startAdHocBatchingServiceMembersInjector.injectMembers(startAdHocBatchingJobService);
    }

    @Override
    public void inject(BlackbirdClientConfigBroadcastReceiver configBroadcastReceiver) {
        // Delegates to the client config receiver injector.
        blackbirdClientConfigBroadcastReceiverMembersInjector.injectMembers(configBroadcastReceiver);
    }

    @Override
    public void inject(BlackbirdMessageHandler messageHandler) {
        // Delegates to the message handler injector.
        blackbirdMessageHandlerMembersInjector.injectMembers(messageHandler);
    }

    @Override
    public void inject(BootCompletedJobService bootCompletedJobService) {
        // Delegates to the boot job service injector.
        bootCompletedJobServiceMembersInjector.injectMembers(bootCompletedJobService);
    }

    @Override
    public void inject(BootCompletedReceiver completedReceiver) {
        // Delegates to the boot receiver injector.
        bootCompletedReceiverMembersInjector.injectMembers(completedReceiver);
    }

    @Override
    public void inject(BootCompletedService bootCompletedService) {
        // Delegates to the boot service injector.
        bootCompletedServiceMembersInjector.injectMembers(bootCompletedService);
    }

    @Override
    public void inject(AppConfigurationMessengerService appConfigurationMessengerService) {
        // Delegates to the app configuration messenger service injector.
        appConfigurationMessengerServiceMembersInjector.injectMembers(appConfigurationMessengerService);
    }

    @Override
    public void inject(ForceSyncRemoteConfigurationService forceSyncRemoteConfigurationService) {
        // Delegates to the forced sync service injector.
        forceSyncRemoteConfigurationServiceMembersInjector.injectMembers(forceSyncRemoteConfigurationService);
    }

    @Override
    public void inject(SyncRemoteConfigurationJobService syncRemoteConfigurationJobService) {
        // Delegates to the sync job service injector.
        syncRemoteConfigurationJobServiceMembersInjector.injectMembers(syncRemoteConfigurationJobService);
    }

    @Override
    public void inject(ContextTrackerJobService contextTrackerJobService) {
        // Delegates to the context tracker job service injector.
        contextTrackerJobServiceMembersInjector.injectMembers(contextTrackerJobService);
    }

    @Override
    public void inject(StartAsapPipelineScheduler startAsapPipelineScheduler) {
        // Delegates to the asap pipeline scheduler injector.
        startAsapPipelineSchedulerMembersInjector.injectMembers(startAsapPipelineScheduler);
    }

    @Override
    public void inject(TimeChangedReceiver timeChangedReceiver) {
        // Delegates to the time changed receiver injector.
        timeChangedReceiverMembersInjector.injectMembers(timeChangedReceiver);
    }

    @Override
    public void inject(TimeSyncedService timeSyncedService) {
        // Delegates to the time synced service injector.
        timeSyncedServiceMembersInjector.injectMembers(timeSyncedService);
    }

    @Override
    public void inject(BatchPurgeTransportJobService batchPurgeTransportJobService) {
        // Delegates to the batch purge job service injector.
        batchPurgeTransportJobServiceMembersInjector.injectMembers(batchPurgeTransportJobService);
    }

    @Override
    public void inject(StartBatchPurgeTransportReceiver startBatchPurgeTransportReceiver) {
        // Delegates to the batch purge receiver injector.
        startBatchPurgeTransportReceiverMembersInjector.injectMembers(startBatchPurgeTransportReceiver);
    }

    @Override
    public void inject(StartBatchPurgeTransportService startBatchPurgeTransportService) {
        // Delegates to the batch purge service injector.
        startBatchPurgeTransportServiceMembersInjector.injectMembers(startBatchPurgeTransportService);
    }

    /**
     * Collects the one module the component cannot make itself. The other modules are created
     * inside initialize.
     */
    public static final class Builder {
        /**
         * Null until contextModule(...) is called. build() checks it.
         */
        private ContextModule contextModule;

        /**
         * Private, so builder() is the only way to get one.
         */
        private Builder() {}

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
         * here rather than in build(). Calling it again replaces the earlier module.
         */
        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new component with its own singletons,
         * all of them sharing this builder's ContextModule.
         */
        public Deps build() {
            // Refuses to build without a ContextModule, because every provider that needs a
            // Context goes through it.
            if (contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself, so initialize reads the module from it directly.
            return new DaggerDeps(this);
        }
    }
}
