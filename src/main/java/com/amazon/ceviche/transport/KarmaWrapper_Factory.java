/*
 * Creates a new KarmaWrapper from the context provider on every get call, so each instance keeps
 * its own geo-context map; create is the static way to obtain the factory.
 */
package com.amazon.ceviche.transport;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KarmaWrapper_Factory implements Factory<KarmaWrapper> {
  private final Provider<Context> contextProvider;

  public KarmaWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KarmaWrapper get() {
    return new KarmaWrapper(contextProvider.get());
  }

  public static Factory<KarmaWrapper> create(Provider<Context> contextProvider) {
    return new KarmaWrapper_Factory(contextProvider);
  }
}
