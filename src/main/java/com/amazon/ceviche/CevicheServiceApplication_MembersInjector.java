package com.amazon.ceviche;

import com.amazon.ceviche.commonwork.CevicheWorkerFactoryHelper;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.profile.ProfileInitializer;
import com.amazon.p11.spy.metrics.Metrics;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the seven package-private fields of CevicheServiceApplication. injectMembers obtains one
 * value from each provider and hands it to the matching static inject method, which assigns the
 * field directly. The static methods can also be called alone to set a single field. create builds
 * an injector that holds the providers without resolving them.
 */
public final class CevicheServiceApplication_MembersInjector implements MembersInjector<CevicheServiceApplication> {
  /**
   * One provider per injected field of the application; each is called once for every
   * injectMembers call.
   */
  private final Provider<App> appProvider;

  private final Provider<Metrics> metricsProvider;

  private final Provider<CevicheServiceMetadata> metadataProvider;

  private final Provider<ProfileInitializer> profileInitializerProvider;

  private final Provider<CevicheWorkerFactoryHelper> workerFactoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<Prefs> prefsProvider;

  /**
   * Stores the seven providers without calling them; the parameter order matches create.
   */
  public CevicheServiceApplication_MembersInjector(Provider<App> appProvider,
      Provider<Metrics> metricsProvider, Provider<CevicheServiceMetadata> metadataProvider,
      Provider<ProfileInitializer> profileInitializerProvider,
      Provider<CevicheWorkerFactoryHelper> workerFactoryProvider,
      Provider<Configuration> configurationProvider, Provider<Prefs> prefsProvider) {
    this.appProvider = appProvider;
    this.metricsProvider = metricsProvider;
    this.metadataProvider = metadataProvider;
    this.profileInitializerProvider = profileInitializerProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.configurationProvider = configurationProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<CevicheServiceApplication> create(Provider<App> appProvider,
      Provider<Metrics> metricsProvider, Provider<CevicheServiceMetadata> metadataProvider,
      Provider<ProfileInitializer> profileInitializerProvider,
      Provider<CevicheWorkerFactoryHelper> workerFactoryProvider,
      Provider<Configuration> configurationProvider, Provider<Prefs> prefsProvider) {
    return new CevicheServiceApplication_MembersInjector(appProvider, metricsProvider, metadataProvider, profileInitializerProvider, workerFactoryProvider, configurationProvider, prefsProvider);
  }

  @Override
  public void injectMembers(CevicheServiceApplication instance) {
    // Providers are resolved in this order, app first and prefs last, so any side effects of
    // building those objects happen in that sequence. Each call to injectMembers resolves all
    // seven again.
    injectApp(instance, appProvider.get());
    injectMetrics(instance, metricsProvider.get());
    injectMetadata(instance, metadataProvider.get());
    injectProfileInitializer(instance, profileInitializerProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * A plain field assignment with no null check. A null app left here would make onCreate throw
   * NullPointerException at app.start.
   */
  public static void injectApp(CevicheServiceApplication instance, App app) {
    instance.app = app;
  }

  public static void injectMetrics(CevicheServiceApplication instance, Metrics metrics) {
    instance.metrics = metrics;
  }

  public static void injectMetadata(CevicheServiceApplication instance,
      CevicheServiceMetadata metadata) {
    instance.metadata = metadata;
  }

  public static void injectProfileInitializer(CevicheServiceApplication instance,
      ProfileInitializer profileInitializer) {
    instance.profileInitializer = profileInitializer;
  }

  public static void injectWorkerFactory(CevicheServiceApplication instance,
      CevicheWorkerFactoryHelper workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectConfiguration(CevicheServiceApplication instance,
      Configuration configuration) {
    // Sets the service's own Configuration type, not the WorkManager Configuration that the
    // application class also imports.
    instance.configuration = configuration;
  }

  /**
   * The value set here is one of the three that onCreate hands to MetricsInitializer, along with
   * configuration and metadata.
   */
  public static void injectPrefs(CevicheServiceApplication instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
