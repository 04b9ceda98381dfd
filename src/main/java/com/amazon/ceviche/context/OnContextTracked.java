package com.amazon.ceviche.context;

/**
 * Interface used to indicate when context event tracking has completed
 */
public interface OnContextTracked {
  /**
   * Takes no arguments, so it signals only that tracking finished, not its result.
   */
  void onTracked();
}
