/*
 * Dagger factory that produces the context-event set. On every get() it pulls one instance from
 * each of the three providers and passes them to ContextTrackerModule.provideContextEvents. get()
 * rejects a null result, while proxyProvideContextEvents calls the module method with given
 * instances and does no null check.
 */
package com.amazon.ceviche.context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class ContextTrackerModule_ProvideContextEventsFactory implements Factory<Set<ContextEvent>> {
  private final Provider<CevicheServiceContextEvent> cevicheServiceContextEventProvider;

  private final Provider<DeviceContextEvent> deviceContextEventProvider;

  private final Provider<CustomerContextEvent> customerContextEventProvider;

  public ContextTrackerModule_ProvideContextEventsFactory(
      Provider<CevicheServiceContextEvent> cevicheServiceContextEventProvider,
      Provider<DeviceContextEvent> deviceContextEventProvider,
      Provider<CustomerContextEvent> customerContextEventProvider) {
    this.cevicheServiceContextEventProvider = cevicheServiceContextEventProvider;
    this.deviceContextEventProvider = deviceContextEventProvider;
    this.customerContextEventProvider = customerContextEventProvider;
  }

  @Override
  public Set<ContextEvent> get() {
    // Each call builds a new set from newly provided events.
    Set<ContextEvent> provided = ContextTrackerModule.provideContextEvents(cevicheServiceContextEventProvider.get(), deviceContextEventProvider.get(), customerContextEventProvider.get());
    // A null result raises a NullPointerException carrying this message.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Set<ContextEvent>> create(
      Provider<CevicheServiceContextEvent> cevicheServiceContextEventProvider,
      Provider<DeviceContextEvent> deviceContextEventProvider,
      Provider<CustomerContextEvent> customerContextEventProvider) {
    // Only wraps the providers; nothing is resolved until get().
    return new ContextTrackerModule_ProvideContextEventsFactory(cevicheServiceContextEventProvider, deviceContextEventProvider, customerContextEventProvider);
  }

  public static Set<ContextEvent> proxyProvideContextEvents(
      CevicheServiceContextEvent cevicheServiceContextEvent, DeviceContextEvent deviceContextEvent,
      CustomerContextEvent customerContextEvent) {
    return ContextTrackerModule.provideContextEvents(cevicheServiceContextEvent, deviceContextEvent, customerContextEvent);
  }
}
