/*
 * Builds a NativeIntentEventsTracker for Dagger from five providers, one for each constructor
 * argument. Each get() asks every provider for its value and constructs a new tracker, so the
 * tracker is not cached here. Whether the EventBatch and other dependencies are shared between
 * trackers depends on what each provider returns.
 */
package com.amazon.ceviche;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.neo.service.api.BinderUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeIntentEventsTracker_Factory implements Factory<NativeIntentEventsTracker> {
    private final Provider<BinderUtils> binderUtilsProvider;
    private final Provider<Configuration> configurationProvider;
    private final Provider<EventBatch> eventBatchProvider;
    private final Provider<EventFactory> eventFactoryProvider;
    private final Provider<EventSerializer> eventSerializerProvider;

    /**
     * Only stores the providers. None is queried until get() runs, so the factory can exist before
     * its dependencies do.
     */
    public NativeIntentEventsTracker_Factory(Provider<BinderUtils> binderUtilsProvider, Provider<Configuration> configurationProvider, Provider<EventBatch> eventBatchProvider, Provider<EventFactory> eventFactoryProvider, Provider<EventSerializer> eventSerializerProvider) {
        this.binderUtilsProvider = binderUtilsProvider;
        this.configurationProvider = configurationProvider;
        this.eventBatchProvider = eventBatchProvider;
        this.eventFactoryProvider = eventFactoryProvider;
        this.eventSerializerProvider = eventSerializerProvider;
    }

    public NativeIntentEventsTracker get() {
        // The argument order must match the constructor: binder utils, configuration, event batch,
        // event factory, serializer.
        return new NativeIntentEventsTracker(this.binderUtilsProvider.get(), this.configurationProvider.get(), this.eventBatchProvider.get(), this.eventFactoryProvider.get(), this.eventSerializerProvider.get());
    }

    public static Factory<NativeIntentEventsTracker> create(Provider<BinderUtils> binderUtilsProvider, Provider<Configuration> configurationProvider, Provider<EventBatch> eventBatchProvider, Provider<EventFactory> eventFactoryProvider, Provider<EventSerializer> eventSerializerProvider) {
        return new NativeIntentEventsTracker_Factory(binderUtilsProvider, configurationProvider, eventBatchProvider, eventFactoryProvider, eventSerializerProvider);
    }
}
