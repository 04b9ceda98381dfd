/*
 * A Dagger Factory that returns one shared factory object, which builds a new stateless
 * ServiceMetricsPivoter on each get.
 */
package com.amazon.ceviche.metrics;

import dagger.internal.Factory;

public final class ServiceMetricsPivoter_Factory implements Factory<ServiceMetricsPivoter> {
  private static final ServiceMetricsPivoter_Factory INSTANCE = new ServiceMetricsPivoter_Factory();

  @Override public ServiceMetricsPivoter get() {
    return new ServiceMetricsPivoter();
  }

  public static Factory<ServiceMetricsPivoter> create() {
    return INSTANCE;
  }
}
