/*
 * Assembles the list of OnConfigurationUpdated listeners that Configuration tells when its remote
 * JSON is replaced. The three update components, for metrics lists, metrics service modality and
 * secure settings, are read from their providers and passed to
 * ConfigurationModule.provideOnConfigurationUpdatedListeners, which returns the list.
 */
package com.amazon.ceviche.configuration;

import com.amazon.ceviche.metrics.UpdateMetricsLists;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ConfigurationModule_ProvideOnConfigurationUpdatedListenersFactory implements Factory<List<OnConfigurationUpdated>> {
  private final Provider<UpdateMetricsLists> updateMetricsListsProvider;

  private final Provider<UpdateMetricsServiceModality> updateMetricsServiceModalityProvider;

  private final Provider<UpdateSecureSettings> updateSecureSettingsProvider;

  public ConfigurationModule_ProvideOnConfigurationUpdatedListenersFactory(
      Provider<UpdateMetricsLists> updateMetricsListsProvider,
      Provider<UpdateMetricsServiceModality> updateMetricsServiceModalityProvider,
      Provider<UpdateSecureSettings> updateSecureSettingsProvider) {
    this.updateMetricsListsProvider = updateMetricsListsProvider;
    this.updateMetricsServiceModalityProvider = updateMetricsServiceModalityProvider;
    this.updateSecureSettingsProvider = updateSecureSettingsProvider;
  }

  @Override
  public List<OnConfigurationUpdated> get() {
    // The providers are read in field order on every call. A null list is rejected with
    // NullPointerException, so nothing built by this factory is handed a null listener list.
    return Preconditions.checkNotNull(ConfigurationModule.provideOnConfigurationUpdatedListeners(updateMetricsListsProvider.get(), updateMetricsServiceModalityProvider.get(), updateSecureSettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that takes the same three providers in the same order as the constructor.
   */
  public static Factory<List<OnConfigurationUpdated>> create(
      Provider<UpdateMetricsLists> updateMetricsListsProvider,
      Provider<UpdateMetricsServiceModality> updateMetricsServiceModalityProvider,
      Provider<UpdateSecureSettings> updateSecureSettingsProvider) {
    return new ConfigurationModule_ProvideOnConfigurationUpdatedListenersFactory(updateMetricsListsProvider, updateMetricsServiceModalityProvider, updateSecureSettingsProvider);
  }
}
