/*
 * Supplies a JobScheduler by passing the Context from its provider to
 * ConfigurationModule.provideJobScheduler.
 */
package com.amazon.ceviche.configuration;

import android.app.job.JobScheduler;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigurationModule_ProvideJobSchedulerFactory implements Factory<JobScheduler> {
  private final Provider<Context> contextProvider;

  public ConfigurationModule_ProvideJobSchedulerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JobScheduler get() {
    // The Context is read again on each call. A null JobScheduler from the module throws
    // NullPointerException here, so dependents of this factory never receive null.
    return Preconditions.checkNotNull(ConfigurationModule.provideJobScheduler(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JobScheduler> create(Provider<Context> contextProvider) {
    return new ConfigurationModule_ProvideJobSchedulerFactory(contextProvider);
  }
}
