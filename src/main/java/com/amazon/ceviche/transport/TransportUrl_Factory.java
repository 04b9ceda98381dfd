/*
 * Creates TransportUrl objects for Dagger from the endpoint-router and source-group-router
 * providers.
 */
package com.amazon.ceviche.transport;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportUrl_Factory implements Factory<TransportUrl> {
  private final Provider<EndpointRouter> endpointRouterProvider;

  private final Provider<SourceGroupRouter> sourceGroupRouterProvider;

  public TransportUrl_Factory(
      Provider<EndpointRouter> endpointRouterProvider,
      Provider<SourceGroupRouter> sourceGroupRouterProvider) {
    this.endpointRouterProvider = endpointRouterProvider;
    this.sourceGroupRouterProvider = sourceGroupRouterProvider;
  }

  @Override
  public TransportUrl get() {
    // Each get resolves both routers anew and builds a fresh TransportUrl; no null check is
    // needed, since a constructor never returns null.
    return new TransportUrl(endpointRouterProvider.get(), sourceGroupRouterProvider.get());
  }

  public static Factory<TransportUrl> create(
      Provider<EndpointRouter> endpointRouterProvider,
      Provider<SourceGroupRouter> sourceGroupRouterProvider) {
    return new TransportUrl_Factory(endpointRouterProvider, sourceGroupRouterProvider);
  }
}
