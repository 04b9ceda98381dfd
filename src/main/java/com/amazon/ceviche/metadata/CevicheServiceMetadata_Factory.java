/*
 * Dagger factory that returns a new CevicheServiceMetadata on each get(); create() hands back one
 * shared factory, since it holds no state.
 */
package com.amazon.ceviche.metadata;

import dagger.internal.Factory;

public final class CevicheServiceMetadata_Factory implements Factory<CevicheServiceMetadata> {
  private static final CevicheServiceMetadata_Factory INSTANCE = new CevicheServiceMetadata_Factory();

  @Override
  public CevicheServiceMetadata get() {
    return new CevicheServiceMetadata();
  }

  public static Factory<CevicheServiceMetadata> create() {
    return INSTANCE;
  }
}
