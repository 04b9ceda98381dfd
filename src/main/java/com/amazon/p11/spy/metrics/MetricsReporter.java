package com.amazon.p11.spy.metrics;

import java.util.Set;

/** Used to abstract metrics collection across reporting providers */

public interface MetricsReporter {

  /**
   * Start collection if needed by reporter
   */
  void start();

  /**
   * Count an event. Events help gain an understanding of the sheer volume of a particular event.
   * Metrics system should avoid aggregating the counts as this value has its own semantics.
   *
   * @param event The event to track.
   */
  void count(String event);

  /**
   * Count an event. Events help gain an understanding of the sheer volume of a particular event.
   * Metrics system should aggregate the counts as this value is a sum
   * (i.e. sheer volume + latency = network activity)
   *
   * @param event The event to track.
   * @param count The count to track.
   */
  void count(String event, double count);

  /**
   * Count an error.
   *
   * @param event The event to track.
   */
  void error(String event);

  /**
   * Count an error.
   *
   * @param event The event to track.
   * @param value A numeric value to associate with the event.
   */
  void error(String event, double value);

  /**
   * Report a ratio. A ratio is made up of a pair of values that represents part of a whole.
   * Agent could report how many cache misses there were over how many cache gets.
   *
   * @param event The event to track.
   * @param part  The part.
   * @param whole The whole.
   */
  void ratio(String event, int part, int whole);

  /**
   * Report a ratio. A ratio is made up of a pair of values that represents part of a whole. Agent
   * could report how many cache misses there were over how many cache gets.
   *
   * @param event The event to track.
   * @param part  The part.
   * @param whole The whole.
   */
  void ratio(String event, long part, long whole);

  /**
   * Report the time in nanoseconds.
   *
   * @param event The event to track.
   * @param value A numeric value to associate with the event.
   */
  void time(String event, long value);

  /**
   * Set blacklist to reject metrics you do not want to be reported.
   *
   * @param blacklist Set
   */
  void setBlacklist(Set<String> blacklist);

  /**
   * Set list of rate limited metrics and patterns.
   *
   * @param rateLimited Set
   */
  void setRateLimited(Set<String> rateLimited);

}
