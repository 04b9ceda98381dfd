package com.amazon.ceviche.eventserializer;

import dagger.internal.Factory;

/**
 * This class is used to create a {@link Factory&lt;EventSerializer&gt;} for Dagger
 */
public final class EventSerializer_Factory implements Factory<EventSerializer> {
  private static final EventSerializer_Factory INSTANCE = new EventSerializer_Factory();

  @Override
  public EventSerializer get() {
    return new EventSerializer();
  }

  public static Factory<EventSerializer> create() {
    // One shared factory instance, but get() still returns a new EventSerializer with its own
    // pools each time.
    return INSTANCE;
  }
}
