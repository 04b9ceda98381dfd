package com.amazon.ceviche;

import android.app.job.JobScheduler;
import android.content.Context;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobScheduler;
import com.amazon.ceviche.context.ContextTrackerJobScheduler;
import com.amazon.ceviche.settings.OobeCompleteSetting;
import com.amazon.ceviche.timestamps.TimestampManager;
import com.amazon.ceviche.transport.BatchPurgeTransportJobScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies CevicheWorkRescheduler to Dagger by holding one Provider for each of its eight
 * constructor arguments, from the Context through the OOBE setting. On each get call it resolves
 * every provider and passes the values on in the order the CevicheWorkRescheduler constructor
 * declares them. The static create method builds the same factory from the same providers.
 */
public final class CevicheWorkRescheduler_Factory implements Factory<CevicheWorkRescheduler> {
  /**
   * Provider fields are kept in the same order as the CevicheWorkRescheduler constructor
   * parameters; none is resolved before get is called.
   */
  private final Provider<Context> contextProvider;

  private final Provider<JobScheduler> jobSchedulerProvider;

  private final Provider<BatchPurgeTransportJobScheduler> batchPurgeTransportJobSchedulerProvider;

  private final Provider<ContextTrackerJobScheduler> contextTrackerJobSchedulerProvider;

  private final Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider;

  private final Provider<TimestampManager> timestampManagerProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<OobeCompleteSetting> oobeCompleteSettingProvider;

  /**
   * Only stores the providers. Building a factory has no effect on the JobScheduler or any job
   * until get is called and the rescheduler is used.
   */
  public CevicheWorkRescheduler_Factory(Provider<Context> contextProvider,
      Provider<JobScheduler> jobSchedulerProvider,
      Provider<BatchPurgeTransportJobScheduler> batchPurgeTransportJobSchedulerProvider,
      Provider<ContextTrackerJobScheduler> contextTrackerJobSchedulerProvider,
      Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<Configuration> configurationProvider,
      Provider<OobeCompleteSetting> oobeCompleteSettingProvider) {
    this.contextProvider = contextProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.batchPurgeTransportJobSchedulerProvider = batchPurgeTransportJobSchedulerProvider;
    this.contextTrackerJobSchedulerProvider = contextTrackerJobSchedulerProvider;
    this.syncRemoteConfigurationJobSchedulerProvider = syncRemoteConfigurationJobSchedulerProvider;
    this.timestampManagerProvider = timestampManagerProvider;
    this.configurationProvider = configurationProvider;
    this.oobeCompleteSettingProvider = oobeCompleteSettingProvider;
  }

  @Override
  public CevicheWorkRescheduler get() {
    // Every call resolves all eight providers again and passes them positionally. A new
    // rescheduler gets its own lock for the synchronized rescheduleJobs, so separate instances do
    // not run one at a time with each other.
    return new CevicheWorkRescheduler(contextProvider.get(), jobSchedulerProvider.get(), batchPurgeTransportJobSchedulerProvider.get(), contextTrackerJobSchedulerProvider.get(), syncRemoteConfigurationJobSchedulerProvider.get(), timestampManagerProvider.get(), configurationProvider.get(), oobeCompleteSettingProvider.get());
  }

  /**
   * Takes the same eight providers in the same order as the constructor and wraps them in a new
   * factory without resolving any of them.
   */
  public static Factory<CevicheWorkRescheduler> create(Provider<Context> contextProvider,
      Provider<JobScheduler> jobSchedulerProvider,
      Provider<BatchPurgeTransportJobScheduler> batchPurgeTransportJobSchedulerProvider,
      Provider<ContextTrackerJobScheduler> contextTrackerJobSchedulerProvider,
      Provider<SyncRemoteConfigurationJobScheduler> syncRemoteConfigurationJobSchedulerProvider,
      Provider<TimestampManager> timestampManagerProvider,
      Provider<Configuration> configurationProvider,
      Provider<OobeCompleteSetting> oobeCompleteSettingProvider) {
    return new CevicheWorkRescheduler_Factory(contextProvider, jobSchedulerProvider, batchPurgeTransportJobSchedulerProvider, contextTrackerJobSchedulerProvider, syncRemoteConfigurationJobSchedulerProvider, timestampManagerProvider, configurationProvider, oobeCompleteSettingProvider);
  }
}
