/*
 * create() always hands out the one shared factory, while each get() still builds a new
 * LoggingMetricsReporter.
 */
package com.amazon.ceviche.metrics;

import dagger.internal.Factory;

public final class LoggingMetricsReporter_Factory implements Factory<LoggingMetricsReporter> {
  private static final LoggingMetricsReporter_Factory INSTANCE = new LoggingMetricsReporter_Factory();

  @Override
  public LoggingMetricsReporter get() {
    return new LoggingMetricsReporter();
  }

  public static Factory<LoggingMetricsReporter> create() {
    return INSTANCE;
  }
}
