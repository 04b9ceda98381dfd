package com.amazon.ceviche.boot.completed;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class OnBootCompletedManager_Factory implements Factory<OnBootCompletedManager> {
  private final Provider<Set<OnBootCompletedListener>> listenersProvider;

  public OnBootCompletedManager_Factory(Provider<Set<OnBootCompletedListener>> listenersProvider) {
    this.listenersProvider = listenersProvider;
  }

  @Override
  public OnBootCompletedManager get() {
    // Nothing is cached here: each get builds a new manager with the set the provider returns at
    // that moment.
    return new OnBootCompletedManager(listenersProvider.get());
  }

  public static Factory<OnBootCompletedManager> create(Provider<Set<OnBootCompletedListener>> listenersProvider) {
    return new OnBootCompletedManager_Factory(listenersProvider);
  }
}
