/*
 * Sets ContextTrackerJobService's package-visible contextTracker field. injectMembers takes a
 * fresh ContextTracker from the provider on each call, while the static injectContextTracker
 * assigns a given instance directly. The service reads the field in onStartJob, so injection must
 * happen before a job starts.
 */
package com.amazon.ceviche.context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextTrackerJobService_MembersInjector implements MembersInjector<ContextTrackerJobService> {
  private final Provider<ContextTracker> contextTrackerProvider;

  public ContextTrackerJobService_MembersInjector(
      Provider<ContextTracker> contextTrackerProvider) {
    this.contextTrackerProvider = contextTrackerProvider;
  }

  public static MembersInjector<ContextTrackerJobService> create(
      Provider<ContextTracker> contextTrackerProvider) {
    return new ContextTrackerJobService_MembersInjector(contextTrackerProvider);
  }

  @Override
  public void injectMembers(ContextTrackerJobService instance) {
    injectContextTracker(instance, contextTrackerProvider.get());
  }

  public static void injectContextTracker(ContextTrackerJobService instance,
      ContextTracker contextTracker) {
    // Plain field assignment, so an earlier tracker on the same service is overwritten.
    instance.contextTracker = contextTracker;
  }
}
