/*
 * Assigns TrackEventsService's three injectable fields from Providers held since construction.
 * injectMembers calls each provider once and passes the result to a matching static setter that
 * writes the package-visible field. The service reads these fields only after its own
 * deps.inject(this) call in onHandleIntent.
 */
package com.amazon.ceviche;

import com.amazon.ceviche.configuration.Configuration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackEventsService_MembersInjector implements MembersInjector<TrackEventsService> {
  private final Provider<CevicheInternal> cevicheInternalProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<NativeIntentEventsTracker> nativeIntentEventsTrackerProvider;

  public TrackEventsService_MembersInjector(Provider<CevicheInternal> cevicheInternalProvider,
      Provider<Configuration> configurationProvider,
      Provider<NativeIntentEventsTracker> nativeIntentEventsTrackerProvider) {
    this.cevicheInternalProvider = cevicheInternalProvider;
    this.configurationProvider = configurationProvider;
    this.nativeIntentEventsTrackerProvider = nativeIntentEventsTrackerProvider;
  }

  /**
   * Static form of the constructor, taking the providers in the same order.
   */
  public static MembersInjector<TrackEventsService> create(
      Provider<CevicheInternal> cevicheInternalProvider,
      Provider<Configuration> configurationProvider,
      Provider<NativeIntentEventsTracker> nativeIntentEventsTrackerProvider) {
    return new TrackEventsService_MembersInjector(
        cevicheInternalProvider, configurationProvider, nativeIntentEventsTrackerProvider);
  }

  /**
   * Each call asks every provider again, so a second injection may overwrite the fields with
   * different instances when the providers are unscoped.
   */
  @Override
  public void injectMembers(TrackEventsService instance) {
    injectCevicheInternal(instance, cevicheInternalProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectNativeIntentEventsTracker(instance, nativeIntentEventsTrackerProvider.get());
  }

  public static void injectCevicheInternal(
      TrackEventsService instance, CevicheInternal cevicheInternal) {
    instance.cevicheInternal = cevicheInternal;
  }

  public static void injectConfiguration(
      TrackEventsService instance, Configuration configuration) {
    instance.configuration = configuration;
  }

  public static void injectNativeIntentEventsTracker(
      TrackEventsService instance, NativeIntentEventsTracker nativeIntentEventsTracker) {
    instance.nativeIntentEventsTracker = nativeIntentEventsTracker;
  }
}
