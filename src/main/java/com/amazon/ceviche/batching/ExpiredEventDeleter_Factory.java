/*
 * Supplies ExpiredEventDeleter instances for injection. The clock and configuration are fetched
 * when get() runs, but the database provider is wrapped in a Lazy. That way the database is only
 * requested when the deleter first needs it.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.time.Clock;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpiredEventDeleter_Factory implements Factory<ExpiredEventDeleter> {
  private final Provider<Clock> clockProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<EventDatabase> eventDatabaseLazyProvider;

  public ExpiredEventDeleter_Factory(
      Provider<Clock> clockProvider,
      Provider<Configuration> configurationProvider,
      Provider<EventDatabase> eventDatabaseLazyProvider) {
    this.clockProvider = clockProvider;
    this.configurationProvider = configurationProvider;
    this.eventDatabaseLazyProvider = eventDatabaseLazyProvider;
  }

  @Override
  public ExpiredEventDeleter get() {
    // DoubleCheck.lazy defers the database request until the Lazy's first get(), then returns that
    // same instance from the Lazy on later calls. Each deleter built here gets its own Lazy.
    return new ExpiredEventDeleter(
        clockProvider.get(), configurationProvider.get(), DoubleCheck.lazy(eventDatabaseLazyProvider));
  }

  public static Factory<ExpiredEventDeleter> create(
      Provider<Clock> clockProvider,
      Provider<Configuration> configurationProvider,
      Provider<EventDatabase> eventDatabaseLazyProvider) {
    return new ExpiredEventDeleter_Factory(
        clockProvider, configurationProvider, eventDatabaseLazyProvider);
  }
}
