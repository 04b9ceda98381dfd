/*
 * Dagger factory for the named list of buckets that have dedicated batchers. It keeps one shared
 * instance and calls the static module method on every get.
 */
package com.amazon.ceviche.batching;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BatchingModule_BucketsHandledElsewhereFactory
    implements Factory<List<String>> {
  private static final BatchingModule_BucketsHandledElsewhereFactory INSTANCE =
      new BatchingModule_BucketsHandledElsewhereFactory();

  @Override
  public List<String> get() {
    List<String> provided = BatchingModule.bucketsHandledElsewhere();
    // Throws NullPointerException with this message if the module method returns null.
    Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<List<String>> create() {
    return INSTANCE;
  }

  /**
   * Calls the module method directly, without the null check that get applies.
   */
  public static List<String> proxyBucketsHandledElsewhere() {
    return BatchingModule.bucketsHandledElsewhere();
  }
}
