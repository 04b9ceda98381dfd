/*
 * A Dagger Factory with one shared instance that builds a new UpdateMetricsLists on each get,
 * since the listener holds no state.
 */
package com.amazon.ceviche.metrics;

import dagger.internal.Factory;

public final class UpdateMetricsLists_Factory implements Factory<UpdateMetricsLists> {
  private static final UpdateMetricsLists_Factory INSTANCE = new UpdateMetricsLists_Factory();

  @Override public UpdateMetricsLists get() {
    return new UpdateMetricsLists();
  }

  public static Factory<UpdateMetricsLists> create() {
    return INSTANCE;
  }
}
