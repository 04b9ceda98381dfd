/*
 * Builds an EventBatch from a context provider and an event serializer provider. It asks both
 * providers for values on every get, so each call yields a new EventBatch. newEventBatch skips the
 * providers entirely.
 */
package com.amazon.ceviche;

import android.content.Context;

import com.amazon.ceviche.eventserializer.EventSerializer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventBatch_Factory implements Factory<EventBatch> {
    private final Provider<Context> contextProvider;
    private final Provider<EventSerializer> eventSerializerProvider;

    public EventBatch_Factory(Provider<Context> contextProvider, Provider<EventSerializer> eventSerializerProvider) {
        this.contextProvider = contextProvider;
        this.eventSerializerProvider = eventSerializerProvider;
    }

    @Override
    public EventBatch get() {
        // Uses the two-argument constructor, so every batch made here has the default cap of 750
        // lines.
        return new EventBatch(contextProvider.get(), eventSerializerProvider.get());
    }

    public static Factory<EventBatch> create(Provider<Context> contextProvider,
        Provider<EventSerializer> eventSerializerProvider) {
        // Only stores the two providers. Nothing is resolved until get is called.
        return new EventBatch_Factory(contextProvider, eventSerializerProvider);
    }

    public static EventBatch newEventBatch(Context context, EventSerializer eventSerializer) {
        // Builds the same default-limit batch directly from concrete values, without providers.
        return new EventBatch(context, eventSerializer);
    }
}
