package com.amazon.p11.spy.nuts.and.bolts;

import java.util.HashSet;
import java.util.Set;

public class StringToStringSet {

  /**
   * Splits comma-separated text into a set of trimmed, non-empty items.
   */
  public static Set<String> toStringSet(String text) {
    Set<String> toReturn = new HashSet<>();

    for (String item : text.split(",")) {
      String trimmed = item.trim();
      if (!trimmed.isEmpty()) {
        toReturn.add(trimmed);
      }
    }

    return toReturn;
  }
}
