/*
 * Hands out the OkHttpClient that TransportModule.provideOkHttpClient returns, with a null guard.
 */
package com.amazon.ceviche.transport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class TransportModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final TransportModule module;

  public TransportModule_ProvideOkHttpClientFactory(TransportModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so every get yields a new client from the module; a null would fail
    // the check below.
    OkHttpClient provided = module.provideOkHttpClient();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<OkHttpClient> create(TransportModule module) {
    return new TransportModule_ProvideOkHttpClientFactory(module);
  }

  /** Proxies {@link TransportModule#provideOkHttpClient()}. */
  public static OkHttpClient proxyProvideOkHttpClient(TransportModule instance) {
    return instance.provideOkHttpClient();
  }
}
