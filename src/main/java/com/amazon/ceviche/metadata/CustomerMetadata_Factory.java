/*
 * Dagger factory for CustomerMetadata that stores one provider per constructor dependency and
 * resolves all four on each get(). Each call builds a new CustomerMetadata whose directed id, PFM
 * and COR caches start empty.
 */
package com.amazon.ceviche.metadata;

import com.amazon.ceviche.time.Clock;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerMetadata_Factory implements Factory<CustomerMetadata> {
  private final Provider<MAPAccountManager> mapAccountManagerProvider;

  private final Provider<CustomerStore> customerStoreProvider;

  private final Provider<ActiveProfileInfo> activeProfileInfoProvider;

  private final Provider<Clock> clockProvider;

  public CustomerMetadata_Factory(
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<CustomerStore> customerStoreProvider,
      Provider<ActiveProfileInfo> activeProfileInfoProvider,
      Provider<Clock> clockProvider) {
    this.mapAccountManagerProvider = mapAccountManagerProvider;
    this.customerStoreProvider = customerStoreProvider;
    this.activeProfileInfoProvider = activeProfileInfoProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public CustomerMetadata get() {
    // Arguments must match the constructor's order: account manager, customer store, active
    // profile info, clock. Profile queries only see updates if the resolved ActiveProfileInfo is
    // the same instance the profile callback writes to.
    return new CustomerMetadata(
        mapAccountManagerProvider.get(),
        customerStoreProvider.get(),
        activeProfileInfoProvider.get(),
        clockProvider.get());
  }

  /**
   * Wraps the four providers in a new factory without resolving any of them.
   */
  public static Factory<CustomerMetadata> create(
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<CustomerStore> customerStoreProvider,
      Provider<ActiveProfileInfo> activeProfileInfoProvider,
      Provider<Clock> clockProvider) {
    return new CustomerMetadata_Factory(
        mapAccountManagerProvider,
        customerStoreProvider,
        activeProfileInfoProvider,
        clockProvider);
  }
}
