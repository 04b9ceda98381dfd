/*
 * Supplies AdsRemoveUnusedKeys to Dagger through one shared factory instance; each get call still
 * builds a new AdsRemoveUnusedKeys.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;

public final class AdsRemoveUnusedKeys_Factory implements Factory<AdsRemoveUnusedKeys> {
  private static final AdsRemoveUnusedKeys_Factory INSTANCE = new AdsRemoveUnusedKeys_Factory();

  @Override
  public AdsRemoveUnusedKeys get() {
    return new AdsRemoveUnusedKeys();
  }

  public static Factory<AdsRemoveUnusedKeys> create() {
    return INSTANCE;
  }
}
