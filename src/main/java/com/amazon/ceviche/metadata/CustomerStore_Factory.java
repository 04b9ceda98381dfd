/*
 * Dagger factory that resolves the CustomerAttributeStore provider on each get() and wraps the
 * result in a new CustomerStore, whose PFM and COR lookups go through that store.
 */
package com.amazon.ceviche.metadata;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerStore_Factory implements Factory<CustomerStore> {
  private final Provider<CustomerAttributeStore> customerAttributeStoreProvider;

  public CustomerStore_Factory(Provider<CustomerAttributeStore> customerAttributeStoreProvider) {
    this.customerAttributeStoreProvider = customerAttributeStoreProvider;
  }

  @Override
  public CustomerStore get() {
    // A null from the provider is passed on unchecked.
    return new CustomerStore(customerAttributeStoreProvider.get());
  }

  public static Factory<CustomerStore> create(
      Provider<CustomerAttributeStore> customerAttributeStoreProvider) {
    return new CustomerStore_Factory(customerAttributeStoreProvider);
  }
}
