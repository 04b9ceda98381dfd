/*
 * Builds OnTimeSyncedManager for Dagger by resolving the listener set from its provider on each
 * get call and passing it to the constructor. create only wraps the provider.
 */
package com.amazon.ceviche.timestamps;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class OnTimeSyncedManager_Factory implements Factory<OnTimeSyncedManager> {
  private final Provider<Set<OnTimeSyncedListener>> listenersProvider;

  public OnTimeSyncedManager_Factory(Provider<Set<OnTimeSyncedListener>> listenersProvider) {
    this.listenersProvider = listenersProvider;
  }

  @Override
  public OnTimeSyncedManager get() {
    // A new manager is created on every call.
    return new OnTimeSyncedManager(listenersProvider.get());
  }

  public static Factory<OnTimeSyncedManager> create(
      Provider<Set<OnTimeSyncedListener>> listenersProvider) {
    return new OnTimeSyncedManager_Factory(listenersProvider);
  }
}
