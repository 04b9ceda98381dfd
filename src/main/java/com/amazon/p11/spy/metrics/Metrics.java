package com.amazon.p11.spy.metrics;

/**
 * The idea of this class is to provide a abstraction layer around the actual reporter
 * implementation, allowing individual reporter implementations to contain minimal boilerplate.
 */
public class Metrics {

  /**
   * Public constructor, usable by framework users
   */
  public Metrics() {}

  /**
   * Count an event. Events help gain an understanding of the sheer volume of a particular event.
   * Metrics system should avoid aggregating the counts as this value has its own semantics.
   *
   * @param event The event to track.
   */
  public void count(String event) {
    // Every method delegates to static M, so all instances share one reporter.
    M.count(event);
  }

  /**
   * Count an event. Events help gain an understanding of the sheer volume of a particular event.
   * Metrics system should aggregate the counts as this value is a sum
   * (i.e. sheer volume + latency = network activity)
   *
   * @param event The event to track.
   * @param count The count to track.
   */
  public void count(String event, double count) {
    M.count(event, count);
  }

  /**
   * Count an error. Agent has an "Errors." prefix to make it easier to report based on error
   * occurrence.
   *
   * @param event The event to track.
   */
  public void error(String event) {
    // M adds the "Errors." prefix, so pass the bare event name.
    M.error(event);
  }

  /**
   * Report the time in nanoseconds.
   *
   * @param event The event to track.
   * @param value A numeric value to associate with the event.
   */
  public void time(String event, long value) {
    // M adds the "Time." prefix, and the value is expected in nanoseconds.
    M.time(event, value);
  }
}
