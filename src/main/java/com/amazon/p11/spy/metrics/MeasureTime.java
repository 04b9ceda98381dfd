package com.amazon.p11.spy.metrics;

import java.util.concurrent.Callable;

/**
 * Time the execution of a block of code and report it to the metric framework. Usage:
 *
 * MeasureTime.time("method name", () -> { //block of code to execute for timing });
 */

public class MeasureTime {
  private static MetricsFactory factory = new ActualMetricsFactory();

  interface MetricsFactory {
    Metrics create();
  }

  private static class ActualMetricsFactory implements MetricsFactory {
    public Metrics create() {
      return new Metrics();
    }
  }

  private static class Initializer {
    /**
     * Built once, when the first block is timed.
     */
    private static final Metrics INSTANCE = factory.create();
  }

  private static Metrics getMetrics() {
    return Initializer.INSTANCE;
  }

  public static <T> T time(String method, Callable<T> block) throws RuntimeException {
    long startTime = System.nanoTime();
    try {
      // Any exception, unchecked ones included, is wrapped in a new RuntimeException.
      return block.call();
    } catch (final Exception e) {
      throw new RuntimeException(e);
    } finally {
      // Runs in finally, so the duration is reported even when the block throws.
      long delta = System.nanoTime() - startTime;
      // The name goes through M.time, so it is reported as "Time.<method>".
      getMetrics().time(method, delta);
    }
  }
}
