/*
 * Builds EventTimestampUpdater instances for Dagger. Each get() resolves the clock, configuration,
 * timestamp manager and serializer at once, but wraps the database provider in a new
 * DoubleCheck.lazy, so the database is requested only when updateEventTimestamps gets past its
 * early exits, and that one instance is then reused by the updater. create() reaches the same
 * constructor.
 */
package com.amazon.ceviche.timestamps;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.time.Clock;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventTimestampUpdater_Factory implements Factory<EventTimestampUpdater> {
  private final Provider<Clock> clockProvider;

  private final Provider<Configuration> configurationProvider;

  /**
   * Turned into a Lazy inside get(), one per updater built.
   */
  private final Provider<EventDatabase> eventDatabaseLazyProvider;

  private final Provider<TimestampManager> timestampManagerProvider;

  private final Provider<EventSerializer> eventSerializerProvider;

  /**
   * Only stores the providers; nothing is requested until get().
   */
  public EventTimestampUpdater_Factory(Provider<Clock> clockProvider,
      Provider<Configuration> configurationProvider,
      Provider<EventDatabase> eventDatabaseLazyProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<EventSerializer> eventSerializerProvider) {
    this.clockProvider = clockProvider;
    this.configurationProvider = configurationProvider;
    this.eventDatabaseLazyProvider = eventDatabaseLazyProvider;
    this.timestampManagerProvider = timestampManagerProvider;
    this.eventSerializerProvider = eventSerializerProvider;
  }

  @Override
  public EventTimestampUpdater get() {
    // Arguments are positional and must follow the EventTimestampUpdater constructor order.
    return new EventTimestampUpdater(clockProvider.get(), configurationProvider.get(), DoubleCheck.lazy(eventDatabaseLazyProvider), timestampManagerProvider.get(), eventSerializerProvider.get());
  }

  public static Factory<EventTimestampUpdater> create(Provider<Clock> clockProvider,
      Provider<Configuration> configurationProvider,
      Provider<EventDatabase> eventDatabaseLazyProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<EventSerializer> eventSerializerProvider) {
    return new EventTimestampUpdater_Factory(clockProvider, configurationProvider, eventDatabaseLazyProvider, timestampManagerProvider, eventSerializerProvider);
  }
}
