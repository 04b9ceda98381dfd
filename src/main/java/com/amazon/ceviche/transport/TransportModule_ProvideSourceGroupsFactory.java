/*
 * Supplies the source-group table, choosing the user or non-user variant from a Boolean provider
 * each time get runs.
 */
package com.amazon.ceviche.transport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class TransportModule_ProvideSourceGroupsFactory implements Factory<Map<String, String>> {
  private final Provider<Boolean> isUserBuildProvider;

  public TransportModule_ProvideSourceGroupsFactory(Provider<Boolean> isUserBuildProvider) {
    this.isUserBuildProvider = isUserBuildProvider;
  }

  @Override
  public Map<String, String> get() {
    // booleanValue unboxes the flag, so a provider returning null throws NullPointerException
    // before any table is built; true selects the 31-entry table, false the 13-entry one.
    Map<String, String> provided = TransportModule.provideSourceGroups(isUserBuildProvider.get().booleanValue());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Map<String, String>> create(Provider<Boolean> isUserBuildProvider) {
    return new TransportModule_ProvideSourceGroupsFactory(isUserBuildProvider);
  }

  /** Proxies {@link TransportModule#provideSourceGroups(boolean)}. */
  public static Map<String, String> proxyProvideSourceGroups(boolean isUserBuild) {
    return TransportModule.provideSourceGroups(isUserBuild);
  }
}
