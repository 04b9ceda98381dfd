/*
 * Serves the endpoint table to Dagger through one shared instance, since provideEndpoints is
 * static and needs no module or dependencies.
 */
package com.amazon.ceviche.transport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

public final class TransportModule_ProvideEndpointsFactory implements Factory<Map<String, String>> {
  /**
   * The factory has no fields, so create can hand out this same object every time.
   */
  private static final TransportModule_ProvideEndpointsFactory INSTANCE = new TransportModule_ProvideEndpointsFactory();

  @Override
  public Map<String, String> get() {
    Map<String, String> provided = TransportModule.provideEndpoints();
    // get still builds a new map per call; a null result would throw NullPointerException with
    // this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Map<String, String>> create() {
    return INSTANCE;
  }

  /** Proxies {@link TransportModule#provideEndpoints()}. */
  public static Map<String, String> proxyProvideEndpoints() {
    return TransportModule.provideEndpoints();
  }
}
