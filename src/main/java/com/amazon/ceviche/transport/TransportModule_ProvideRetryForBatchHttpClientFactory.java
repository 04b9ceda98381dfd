/*
 * Assembles a Retry for the batch HTTP client from three strategy factories, each obtained from
 * its own provider only when get runs. The module method merely forwards them to the Retry
 * constructor, so all retry behaviour comes from those factories and Retry itself. Callers either
 * go through the Factory interface or use the static proxy with ready instances.
 */
package com.amazon.ceviche.transport;

import com.amazon.p11.spy.retries.ExponentialBackoffStrategyFactory;
import com.amazon.p11.spy.retries.HttpResponseCodeRetryResultStrategyFactory;
import com.amazon.p11.spy.retries.HttpRetryExceptionStrategyFactory;
import com.amazon.p11.spy.retries.Retry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransportModule_ProvideRetryForBatchHttpClientFactory implements Factory<Retry> {
  private final TransportModule module;

  /**
   * The three providers are held unresolved, so nothing is obtained until get, and each get asks
   * each provider once, in field order.
   */
  private final Provider<HttpResponseCodeRetryResultStrategyFactory> retryResultStrategyFactoryProvider;

  private final Provider<HttpRetryExceptionStrategyFactory> retryExceptionStrategyFactoryProvider;

  private final Provider<ExponentialBackoffStrategyFactory> backoffStrategyFactoryProvider;

  public TransportModule_ProvideRetryForBatchHttpClientFactory(
      TransportModule module,
      Provider<HttpResponseCodeRetryResultStrategyFactory> retryResultStrategyFactoryProvider,
      Provider<HttpRetryExceptionStrategyFactory> retryExceptionStrategyFactoryProvider,
      Provider<ExponentialBackoffStrategyFactory> backoffStrategyFactoryProvider) {
    this.module = module;
    this.retryResultStrategyFactoryProvider = retryResultStrategyFactoryProvider;
    this.retryExceptionStrategyFactoryProvider = retryExceptionStrategyFactoryProvider;
    this.backoffStrategyFactoryProvider = backoffStrategyFactoryProvider;
  }

  @Override
  public Retry get() {
    // Arguments go in result, exception, backoff order to match the module's parameters. A new
    // Retry is made on every call, and a null from the module trips the check below.
    Retry provided = module.provideRetryForBatchHttpClient(retryResultStrategyFactoryProvider.get(), retryExceptionStrategyFactoryProvider.get(), backoffStrategyFactoryProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Retry> create(
      TransportModule module,
      Provider<HttpResponseCodeRetryResultStrategyFactory> retryResultStrategyFactoryProvider,
      Provider<HttpRetryExceptionStrategyFactory> retryExceptionStrategyFactoryProvider,
      Provider<ExponentialBackoffStrategyFactory> backoffStrategyFactoryProvider) {
    // create is only a static entry point and adds nothing beyond the constructor.
    return new TransportModule_ProvideRetryForBatchHttpClientFactory(module, retryResultStrategyFactoryProvider, retryExceptionStrategyFactoryProvider, backoffStrategyFactoryProvider);
  }

  /** Proxies {@link TransportModule#provideRetryForBatchHttpClient(HttpResponseCodeRetryResultStrategyFactory, HttpRetryExceptionStrategyFactory, ExponentialBackoffStrategyFactory)}. */
  public static Retry proxyProvideRetryForBatchHttpClient(TransportModule instance,
      HttpResponseCodeRetryResultStrategyFactory retryResultStrategyFactory,
      HttpRetryExceptionStrategyFactory retryExceptionStrategyFactory,
      ExponentialBackoffStrategyFactory exponentialBackoffStrategyFactory) {
    // Bypasses the providers and the null check, working on instances the caller already has.
    return instance.provideRetryForBatchHttpClient(retryResultStrategyFactory, retryExceptionStrategyFactory, exponentialBackoffStrategyFactory);
  }
}
