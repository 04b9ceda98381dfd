/*
 * Dagger factory that builds a new ActiveProfileInfo with no dependencies on each get(); create()
 * returns one shared factory instance.
 */
package com.amazon.ceviche.metadata;

import dagger.internal.Factory;

public final class ActiveProfileInfo_Factory implements Factory<ActiveProfileInfo> {
  private static final ActiveProfileInfo_Factory INSTANCE = new ActiveProfileInfo_Factory();

  @Override
  public ActiveProfileInfo get() {
    return new ActiveProfileInfo();
  }

  public static Factory<ActiveProfileInfo> create() {
    return INSTANCE;
  }
}
