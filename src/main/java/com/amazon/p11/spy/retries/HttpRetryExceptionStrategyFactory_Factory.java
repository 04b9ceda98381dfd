/*
 * Dagger factory holding no state: create returns one shared instance, and each get builds a new
 * IOException-retrying factory.
 */
package com.amazon.p11.spy.retries;

import dagger.internal.Factory;

public final class HttpRetryExceptionStrategyFactory_Factory implements Factory<HttpRetryExceptionStrategyFactory> {
  private static final HttpRetryExceptionStrategyFactory_Factory INSTANCE = new HttpRetryExceptionStrategyFactory_Factory();

  @Override
  public HttpRetryExceptionStrategyFactory get() {
    return new HttpRetryExceptionStrategyFactory();
  }

  public static Factory<HttpRetryExceptionStrategyFactory> create() {
    return INSTANCE;
  }
}
