/*
 * A Dagger Factory for the program-name string, delegating to MetricsModule.provideProgram. get
 * enforces a non-null result, and the static proxy calls the module directly without the check.
 */
package com.amazon.ceviche.metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MetricsModule_ProvideProgramFactory implements Factory<String> {
  private final MetricsModule module;

  public MetricsModule_ProvideProgramFactory(MetricsModule module) {
    this.module = module;
  }

  @Override public String get() {
    // The module returns the constant "CevicheService" on every call.
    String provided = module.provideProgram();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<String> create(MetricsModule module) {
    return new MetricsModule_ProvideProgramFactory(module);
  }

  /**
   * Proxies {@link MetricsModule#provideProgram()}.
   */
  public static String proxyProvideProgram(MetricsModule instance) {
    return instance.provideProgram();
  }
}
