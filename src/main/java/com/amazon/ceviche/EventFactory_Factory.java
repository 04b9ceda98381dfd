/*
 * Builds an EventFactory from providers of app metadata and device metadata. get resolves both
 * providers on each call and returns a new factory that uses the default clock and UUID generator.
 * newEventFactory does the same from concrete values.
 */
package com.amazon.ceviche;

import com.amazon.ceviche.metadata.AppMetadata;
import com.amazon.ceviche.metadata.DeviceMetadata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventFactory_Factory implements Factory<EventFactory> {
    private final Provider<AppMetadata> appMetadataProvider;
    private final Provider<DeviceMetadata> deviceMetadataProvider;

    public EventFactory_Factory(Provider<AppMetadata> appMetadataProvider,
            Provider<DeviceMetadata> deviceMetadataProvider) {
        this.appMetadataProvider = appMetadataProvider;
        this.deviceMetadataProvider = deviceMetadataProvider;
    }

    @Override
    public EventFactory get() {
        // Each call produces a separate EventFactory. Any sharing depends on how the caller scopes
        // this factory.
        return new EventFactory(appMetadataProvider.get(), deviceMetadataProvider.get());
    }

    /**
     * Only stores the providers. They are not resolved until get runs.
     */
    public static Factory<EventFactory> create(Provider<AppMetadata> appMetadataProvider,
            Provider<DeviceMetadata> deviceMetadataProvider) {
        return new EventFactory_Factory(appMetadataProvider, deviceMetadataProvider);
    }

    /**
     * Goes through the two-argument constructor, so the system clock and random UUIDs are used.
     */
    public static EventFactory newEventFactory(AppMetadata appMetadata, DeviceMetadata deviceMetadata) {
        return new EventFactory(appMetadata, deviceMetadata);
    }
}
