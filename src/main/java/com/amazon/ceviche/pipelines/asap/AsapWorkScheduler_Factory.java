/*
 * Dagger factory that builds a new AsapWorkScheduler on each get call from providers of
 * configuration, clock, context and the event database.
 */
package com.amazon.ceviche.pipelines.asap;

import android.content.Context;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.storage.EventDatabase;
import com.amazon.ceviche.time.Clock;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AsapWorkScheduler_Factory implements Factory<AsapWorkScheduler> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventDatabase> dbProvider;

  public AsapWorkScheduler_Factory(Provider<Configuration> configurationProvider,
      Provider<Clock> clockProvider, Provider<Context> contextProvider,
      Provider<EventDatabase> dbProvider) {
    this.configurationProvider = configurationProvider;
    this.clockProvider = clockProvider;
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public AsapWorkScheduler get() {
    // Configuration, clock and context are fetched now. The database provider is wrapped in
    // DoubleCheck.lazy, so it is fetched on the scheduler's first db.get() call and that instance
    // is reused afterwards.
    return new AsapWorkScheduler(configurationProvider.get(), clockProvider.get(), contextProvider.get(), DoubleCheck.lazy(dbProvider));
  }

  /**
   * Static entry point used to obtain this factory without calling its constructor.
   */
  public static Factory<AsapWorkScheduler> create(Provider<Configuration> configurationProvider,
      Provider<Clock> clockProvider, Provider<Context> contextProvider,
      Provider<EventDatabase> dbProvider) {
    return new AsapWorkScheduler_Factory(configurationProvider, clockProvider, contextProvider, dbProvider);
  }
}
