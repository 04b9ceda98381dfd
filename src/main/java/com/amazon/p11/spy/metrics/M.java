package com.amazon.p11.spy.metrics;

import java.util.Set;

/**
 * The idea of this class is to provide a abstraction layer around the actual reporter implementation,
 * allowing individual reporter implementations to contain minimal boilerplate.
 */
public class M {

  /**
   * Reports are discarded until another factory is set before the first metric call.
   */
  private static MetricsReporterFactory metricsReporterFactory = new NoOpMetricsReporterFactory();

  // The reporter is created lazily, on first use, from the configured factory
  private static MetricsReporter getMetricsReporter() {
    return Initializer.INSTANCE;
  }

  /**
   * Must be called before the first metric is reported, since the reporter is created only once.
   * @param metricsReporterFactory The factory used to create the reporter.
   */
  public static void setMetricsReporterFactory(MetricsReporterFactory metricsReporterFactory) {
    // Has no effect once any reporting method has run, because the reporter is already built.
    M.metricsReporterFactory = metricsReporterFactory;
  }

  /**
   * Count an event. Events help gain an understanding of the sheer volume of a particular event.
   * Metrics system should avoid aggregating the counts as this value has its own semantics.
   *
   * @param event The event to track.
   */
  public static void count(String event) {
    getMetricsReporter().count(event);
  }

  /**
   * Count an event. Events help gain an understanding of the sheer volume of a particular event.
   * Metrics system should aggregate the counts as this value is a sum
   * (i.e. sheer volume + latency = network activity)
   *
   * @param event The event to track.
   * @param count The count to track.
   */
  public static void count(String event, double count) {
    getMetricsReporter().count(event, count);
  }

  /**
   * Count an error. Agent has an "Errors." prefix to make it easier to report based on error
   * occurrence.
   *
   * @param event The event to track.
   */
  public static void error(String event) {
    // Only this overload adds the "Errors." prefix. The two-argument form passes the name
    // unchanged.
    getMetricsReporter().error("Errors." + event);
  }

  /**
   * Count an error. The event name is passed on without a prefix.
   *
   * @param event The event to track.
   * @param value A numeric value to associate with the event.
   */
  public static void error(String event, double value) {
    getMetricsReporter().error(event, value);
  }

  /**
   * Report a ratio. A ratio is made up of a pair of values that represents part of a whole.
   * Agent could report how many cache misses there were over how many cache gets.
   *
   * @param event The event to track.
   * @param part  The part.
   * @param whole The whole.
   */
  public static void ratio(String event, int part, int whole) {
    getMetricsReporter().ratio(event, part, whole);
  }

  /**
   * Report a ratio. A ratio is made up of a pair of values that represents part of a whole. Agent
   * could report how many cache misses there were over how many cache gets.
   *
   * @param event The event to track.
   * @param part  The part.
   * @param whole The whole.
   */
  public static void ratio(String event, long part, long whole) {
    getMetricsReporter().ratio(event, part, whole);
  }

  /**
   * Report the time in nanoseconds.
   *
   * @param event The event to track.
   * @param value A numeric value to associate with the event.
   */
  public static void time(String event, long value) {
    // Reporters receive the name as "Time.<event>".
    getMetricsReporter().time("Time." + event, value);
  }

  /**
   * Set blacklist to reject metrics you do not want to be reported.
   *
   * @param blacklist Set
   */
  public static void setBlacklist(Set<String> blacklist) {
    // Like every method here, this builds the reporter on first use, which fixes the factory.
    getMetricsReporter().setBlacklist(blacklist);
  }

  /**
   * Set list of rate limited metrics and patterns.
   *
   * @param rateLimited Set
   */
  public static void setRateLimited(Set<String> rateLimited) {
    getMetricsReporter().setRateLimited(rateLimited);
  }

  // Lazy-loaded reporter holder
  private static class Initializer {
    /**
     * The JVM initializes this holder once, thread-safely, on first access. It reads whichever
     * factory is set at that moment.
     */
    private static final MetricsReporter INSTANCE = metricsReporterFactory.create();
  }
}
