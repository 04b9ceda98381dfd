/*
 * Supplies CevicheInternal to Dagger. The constructor stores one Provider for each of the six
 * dependencies, and get pulls a value from every provider and passes them on in the order
 * CevicheInternal's constructor expects. The static create method wraps the same providers in a
 * new factory.
 */
package com.amazon.ceviche;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.storage.EventPersister;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CevicheInternal_Factory implements Factory<CevicheInternal> {
  /**
   * One provider per CevicheInternal dependency; none is called until get runs.
   */
  private final Provider<Configuration> configurationProvider;

  private final Provider<EventFactory> eventFactoryProvider;

  private final Provider<EventPersister> eventPersisterProvider;

  private final Provider<EventSerializer> eventSerializerProvider;

  private final Provider<RolloutEnabler> rolloutEnablerProvider;

  private final Provider<CustomerMetadata> customerMetadataProvider;

  public CevicheInternal_Factory(Provider<Configuration> configurationProvider,
      Provider<EventFactory> eventFactoryProvider, Provider<EventPersister> eventPersisterProvider,
      Provider<EventSerializer> eventSerializerProvider,
      Provider<RolloutEnabler> rolloutEnablerProvider,
      Provider<CustomerMetadata> customerMetadataProvider) {
    this.configurationProvider = configurationProvider;
    this.eventFactoryProvider = eventFactoryProvider;
    this.eventPersisterProvider = eventPersisterProvider;
    this.eventSerializerProvider = eventSerializerProvider;
    this.rolloutEnablerProvider = rolloutEnablerProvider;
    this.customerMetadataProvider = customerMetadataProvider;
  }

  @Override
  public CevicheInternal get() {
    // Argument order is tied to the CevicheInternal constructor, which takes configuration first
    // and customerMetadata last. Each call resolves all six providers again, so whether
    // collaborators are shared across instances depends on the providers' scoping.
    return new CevicheInternal(configurationProvider.get(), eventFactoryProvider.get(), eventPersisterProvider.get(), eventSerializerProvider.get(), rolloutEnablerProvider.get(), customerMetadataProvider.get());
  }

  /**
   * Builds a factory around the six providers without resolving any of them; values are obtained
   * only when get is called.
   */
  public static Factory<CevicheInternal> create(Provider<Configuration> configurationProvider,
      Provider<EventFactory> eventFactoryProvider, Provider<EventPersister> eventPersisterProvider,
      Provider<EventSerializer> eventSerializerProvider,
      Provider<RolloutEnabler> rolloutEnablerProvider,
      Provider<CustomerMetadata> customerMetadataProvider) {
    return new CevicheInternal_Factory(configurationProvider, eventFactoryProvider, eventPersisterProvider, eventSerializerProvider, rolloutEnablerProvider, customerMetadataProvider);
  }
}
