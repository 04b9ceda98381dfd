/*
 * Stateless Dagger factory: create() returns one shared instance, and each get() builds a new
 * SysProperties.
 */
package com.amazon.ceviche.metadata;

import dagger.internal.Factory;

public final class SysProperties_Factory implements Factory<SysProperties> {
  private static final SysProperties_Factory INSTANCE = new SysProperties_Factory();

  @Override
  public SysProperties get() {
    return new SysProperties();
  }

  public static Factory<SysProperties> create() {
    return INSTANCE;
  }
}
