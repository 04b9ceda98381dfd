/*
 * Dagger factory for CevicheServiceContextEvent. Each get() pulls a CevicheServiceMetadata from
 * its provider and returns a new event built around it, so separate calls yield separate event
 * objects.
 */
package com.amazon.ceviche.context;

import com.amazon.ceviche.metadata.CevicheServiceMetadata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CevicheServiceContextEvent_Factory
    implements Factory<CevicheServiceContextEvent> {
  private final Provider<CevicheServiceMetadata> cevicheServiceMetadataProvider;

  public CevicheServiceContextEvent_Factory(
      Provider<CevicheServiceMetadata> cevicheServiceMetadataProvider) {
    this.cevicheServiceMetadataProvider = cevicheServiceMetadataProvider;
  }

  @Override
  public CevicheServiceContextEvent get() {
    return new CevicheServiceContextEvent(cevicheServiceMetadataProvider.get());
  }

  public static Factory<CevicheServiceContextEvent> create(
      Provider<CevicheServiceMetadata> cevicheServiceMetadataProvider) {
    return new CevicheServiceContextEvent_Factory(cevicheServiceMetadataProvider);
  }
}
