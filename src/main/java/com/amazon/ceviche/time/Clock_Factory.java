/*
 * Supplies Clock objects to Dagger: create() returns one shared factory, and each get() builds a
 * new Clock.
 */
package com.amazon.ceviche.time;

import dagger.internal.Factory;

public final class Clock_Factory implements Factory<Clock> {
  private static final Clock_Factory INSTANCE = new Clock_Factory();

  @Override
  public Clock get() {
    return new Clock();
  }

  public static Factory<Clock> create() {
    return INSTANCE;
  }
}
