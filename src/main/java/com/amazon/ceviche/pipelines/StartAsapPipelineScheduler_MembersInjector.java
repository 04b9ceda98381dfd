/*
 * Dagger members injector that fills the scheduler field of StartAsapPipelineScheduler from a
 * provider. Field injection like this is why that field is package-private rather than private.
 */
package com.amazon.ceviche.pipelines;

import com.amazon.ceviche.pipelines.asap.AsapWorkScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartAsapPipelineScheduler_MembersInjector implements MembersInjector<StartAsapPipelineScheduler> {
  private final Provider<AsapWorkScheduler> schedulerProvider;

  public StartAsapPipelineScheduler_MembersInjector(
      Provider<AsapWorkScheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<StartAsapPipelineScheduler> create(
      Provider<AsapWorkScheduler> schedulerProvider) {
    return new StartAsapPipelineScheduler_MembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(StartAsapPipelineScheduler instance) {
    // The provider is queried on every injection, so each injected receiver gets whatever instance
    // the provider returns then.
    injectScheduler(instance, schedulerProvider.get());
  }

  /**
   * Static form that lets callers assign the field without holding an injector instance.
   */
  public static void injectScheduler(StartAsapPipelineScheduler instance,
      AsapWorkScheduler scheduler) {
    instance.scheduler = scheduler;
  }
}
