package com.amazon.p11.spy.nuts.and.bolts;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities for working with exceptions.
 */
public final class Exceptions {

  /**
   * Utility method to extract a list of causes for an exception.
   * @param rootCause the exception to start from, may be null
   * @return the exception followed by its chain of causes, empty if the exception is null
   */
  public static List<Throwable> getCauses(Exception rootCause) {
    List<Throwable> causes = new ArrayList<>();

    if (rootCause == null) {
      return causes;
    }

    causes.add(rootCause);

    // cap on the number of entries collected
    int N = 200;

    // look at all the exceptions, the NTH one will stop it
    Throwable cause = rootCause.getCause();
    // Index 0 is the root, so at most 200 entries are returned. A chain of 500 yields 200, and a
    // cyclic chain cannot loop forever.
    for (int idx = 1; cause != null && idx < N; idx++) {
      causes.add(cause);
      cause = cause.getCause();
    }

    return causes;
  }
}
