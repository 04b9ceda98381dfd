/*
 * Fills the six injectable fields of TrackEventsContentProvider from javax.inject Providers,
 * following Dagger's MembersInjector contract. The providers are captured once, through the
 * constructor or create. Each injectMembers call asks every provider for a value and passes it to
 * a static setter that writes the field directly, which is why the target fields must be
 * package-visible. The static setters can also be called on their own to set a single field
 * without touching the others.
 */
package com.amazon.ceviche;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.profile.ProfileInitializer;
import com.amazon.ceviche.storage.EventDbResetScheduler;
import com.amazon.ceviche.storage.EventPersister;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackEventsContentProvider_MembersInjector implements MembersInjector<TrackEventsContentProvider> {
  /**
   * Providers are stored rather than their values, so each injectMembers call fetches anew;
   * whether that yields a fresh or shared instance depends on how each provider is scoped.
   */
  private final Provider<EventPersister> persisterProvider;

  private final Provider<ProfileInitializer> profileInitializerProvider;

  private final Provider<EventDbResetScheduler> schedulerProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<CevicheServiceMetadata> metadataProvider;

  private final Provider<Prefs> prefsProvider;

  public TrackEventsContentProvider_MembersInjector(Provider<EventPersister> persisterProvider,
      Provider<ProfileInitializer> profileInitializerProvider,
      Provider<EventDbResetScheduler> schedulerProvider,
      Provider<Configuration> configurationProvider,
      Provider<CevicheServiceMetadata> metadataProvider, Provider<Prefs> prefsProvider) {
    this.persisterProvider = persisterProvider;
    this.profileInitializerProvider = profileInitializerProvider;
    this.schedulerProvider = schedulerProvider;
    this.configurationProvider = configurationProvider;
    this.metadataProvider = metadataProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Static form of the constructor, taking the providers in the same order.
   */
  public static MembersInjector<TrackEventsContentProvider> create(
      Provider<EventPersister> persisterProvider,
      Provider<ProfileInitializer> profileInitializerProvider,
      Provider<EventDbResetScheduler> schedulerProvider,
      Provider<Configuration> configurationProvider,
      Provider<CevicheServiceMetadata> metadataProvider, Provider<Prefs> prefsProvider) {
    return new TrackEventsContentProvider_MembersInjector(persisterProvider,
        profileInitializerProvider, schedulerProvider, configurationProvider, metadataProvider,
        prefsProvider);
  }

  @Override
  public void injectMembers(TrackEventsContentProvider instance) {
    // Fields are set in declaration order; if a provider's get throws, the fields before it are
    // already assigned and the ones after it keep their previous values.
    injectPersister(instance, persisterProvider.get());
    injectProfileInitializer(instance, profileInitializerProvider.get());
    injectScheduler(instance, schedulerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectMetadata(instance, metadataProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * No null check is made: whatever value is passed, including null, is stored as given.
   */
  public static void injectPersister(TrackEventsContentProvider instance,
      EventPersister persister) {
    instance.persister = persister;
  }

  public static void injectProfileInitializer(TrackEventsContentProvider instance,
      ProfileInitializer profileInitializer) {
    instance.profileInitializer = profileInitializer;
  }

  public static void injectScheduler(TrackEventsContentProvider instance,
      EventDbResetScheduler scheduler) {
    instance.scheduler = scheduler;
  }

  public static void injectConfiguration(TrackEventsContentProvider instance,
      Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectMetadata(TrackEventsContentProvider instance,
      CevicheServiceMetadata metadata) {
    instance.metadata = metadata;
  }

  public static void injectPrefs(TrackEventsContentProvider instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
