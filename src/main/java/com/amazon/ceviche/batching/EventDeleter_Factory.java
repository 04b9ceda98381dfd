/*
 * Builds EventDeleter instances for injection: get() asks the pipeline provider for a name on each
 * call, while newEventDeleter builds one directly from a name it is given.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDeleter_Factory implements Factory<EventDeleter> {
  private final Provider<String> pipelineProvider;

  public EventDeleter_Factory(Provider<String> pipelineProvider) {
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public EventDeleter get() {
    // A new deleter is built on every call, each bound to the pipeline name current at that
    // moment.
    return new EventDeleter(pipelineProvider.get());
  }

  public static Factory<EventDeleter> create(Provider<String> pipelineProvider) {
    return new EventDeleter_Factory(pipelineProvider);
  }

  /** Proxies {@link EventDeleter#EventDeleter(String)}. */
  public static EventDeleter newEventDeleter(String pipeline) {
    return new EventDeleter(pipeline);
  }
}
