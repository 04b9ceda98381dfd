/*
 * Builds the metrics object graph from one MetricsModule and hands out DelegatingMetricsReporter
 * instances through metricsReporter(). initialize wires every provider once, in dependency order,
 * because each factory keeps references to the providers it was given. No reporter, Prefs or
 * MetricsFactory is made until metricsReporter() calls get(). That call then pulls through the
 * delegating factory down to the module's delegate, a blacklist and a rate limiter. Build it only
 * through Builder, with metricsModule set first.
 */
package com.amazon.ceviche.metrics;

import com.amazon.ceviche.metrics.minerva.MinervaMetricsReporter;
import com.amazon.ceviche.metrics.minerva.MinervaMetricsReporter_Factory;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.p11.spy.metrics.MetricsReporter;
import com.amazon.p11.spy.preferences.Prefs;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMetricsDeps extends MetricsDeps {
    private Provider<MetricsReporter> provideMetricsReporterDelegateProvider;

    private Provider<MetricsRateLimiter> metricsRateLimiterProvider;

    private Provider<DelegatingMetricsReporter> delegatingMetricsReporterProvider;

    private DaggerMetricsDeps(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        MetricsModule module = builder.metricsModule;
        // The @Singleton providers are held once by DoubleCheck; the others build on each get().
        Provider<MetricsFactory> provideMetricsFactoryProvider =
                DoubleCheck.provider(MetricsModule_ProvideMetricsFactoryFactory.create(module));
        Provider<DcmMetricsPivoter> providePivoterProvider =
                DoubleCheck.provider(MetricsModule_ProvidePivoterFactory.create(module, ServiceMetricsPivoter_Factory.create()));
        Provider<String> provideProgramProvider =
                DoubleCheck.provider(MetricsModule_ProvideProgramFactory.create(module));
        Provider<DcmMetricsReporter> dcmMetricsReporterProvider = DcmMetricsReporter_Factory.create(
                provideMetricsFactoryProvider, providePivoterProvider,
                MetricsModule_ProvideSourceFactory.create(module), provideProgramProvider);
        Provider<MinervaMetricsReporter> minervaMetricsReporterProvider = MinervaMetricsReporter_Factory.create(
                MetricsModule_ProvideAmazonMinervaFactory.create(module),
                MetricsModule_ProvideMinervaMetricsUtilFactory.create(module));
        // Wrapped in DoubleCheck, so the module picks the delegate once and every reporter from
        // metricsReporter() shares it. The Minerva, DCM and logging providers go in unresolved;
        // which of them gets built depends on the module.
        this.provideMetricsReporterDelegateProvider = DoubleCheck.provider(
                MetricsModule_ProvideMetricsReporterDelegateFactory.create(module,
                        minervaMetricsReporterProvider, dcmMetricsReporterProvider,
                        LoggingMetricsReporter_Factory.create()));
        Provider<Prefs> providePrefsProvider = DoubleCheck.provider(
                MetricsModule_ProvidePrefsFactory.create(module, MetricsModule_ProvideContextFactory.create(module)));
        // Not wrapped, so each get() asks MetricsRateLimiter_Factory again, while the Prefs it is
        // given stays one shared instance.
        this.metricsRateLimiterProvider = MetricsRateLimiter_Factory.create(providePrefsProvider);
        this.delegatingMetricsReporterProvider = DelegatingMetricsReporter_Factory.create(
                provideMetricsReporterDelegateProvider, MetricsBlacklist_Factory.create(),
                metricsRateLimiterProvider);
    }

    @Override
    public DelegatingMetricsReporter metricsReporter() {
        // The delegating provider is unscoped, so each call builds a new DelegatingMetricsReporter
        // around the shared delegate. Each call also asks the blacklist and rate limiter factories
        // again.
        return delegatingMetricsReporterProvider.get();
    }

    public static final class Builder {
        private MetricsModule metricsModule;

        private Builder() {}

        public Builder metricsModule(MetricsModule metricsModule) {
            // A null module throws NullPointerException here rather than at build().
            this.metricsModule = Preconditions.checkNotNull(metricsModule);
            return this;
        }

        public MetricsDeps build() {
            // Never calling metricsModule() ends here, before initialize would read a null module.
            if (metricsModule == null) {
                throw new IllegalStateException(MetricsModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerMetricsDeps(this);
        }
    }
}
