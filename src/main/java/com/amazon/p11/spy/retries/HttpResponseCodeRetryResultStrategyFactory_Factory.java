/*
 * Dagger factory for the HTTP response-code strategy factory; it holds no state, so create returns
 * one shared instance while each get builds a new factory.
 */
package com.amazon.p11.spy.retries;

import dagger.internal.Factory;

public final class HttpResponseCodeRetryResultStrategyFactory_Factory implements Factory<HttpResponseCodeRetryResultStrategyFactory> {
  private static final HttpResponseCodeRetryResultStrategyFactory_Factory INSTANCE = new HttpResponseCodeRetryResultStrategyFactory_Factory();

  @Override
  public HttpResponseCodeRetryResultStrategyFactory get() {
    return new HttpResponseCodeRetryResultStrategyFactory();
  }

  public static Factory<HttpResponseCodeRetryResultStrategyFactory> create() {
    return INSTANCE;
  }
}
