/*
 * Dagger factory that builds a new CustomerContextEvent on each get call, taking the customer
 * metadata and the interest-based ads setting from their providers at that moment.
 */
package com.amazon.ceviche.context;

import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.settings.InterestBasedAdsSetting;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class is used to create a {@link Factory&lt;CustomerContextEvent&gt;} for Dagger
 */
public final class CustomerContextEvent_Factory implements Factory<CustomerContextEvent> {
  private final Provider<CustomerMetadata> customerMetadataProvider;

  private final Provider<InterestBasedAdsSetting> interestBasedAdsSettingProvider;

  public CustomerContextEvent_Factory(
      Provider<CustomerMetadata> customerMetadataProvider,
      Provider<InterestBasedAdsSetting> interestBasedAdsSettingProvider) {
    this.customerMetadataProvider = customerMetadataProvider;
    this.interestBasedAdsSettingProvider = interestBasedAdsSettingProvider;
  }

  @Override
  public CustomerContextEvent get() {
    // Both providers are queried here rather than in the constructor, so creating the factory does
    // not force either dependency to be built; only get does.
    return new CustomerContextEvent(customerMetadataProvider.get(), interestBasedAdsSettingProvider.get());
  }

  public static Factory<CustomerContextEvent> create(
      Provider<CustomerMetadata> customerMetadataProvider,
      Provider<InterestBasedAdsSetting> interestBasedAdsSettingProvider) {
    // create adds no caching; each call returns a separate factory.
    return new CustomerContextEvent_Factory(customerMetadataProvider, interestBasedAdsSettingProvider);
  }
}
