/*
 * Converts a JSONArray to a HashSet of its entries as strings, returning an empty set for a null
 * array; duplicate entries collapse into one.
 */
package com.amazon.p11.spy.nuts.and.bolts;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class JsonArrayToStringSet {

  public static Set<String> toStringSet(JSONArray arr) {
    Set<String> toReturn = new HashSet<>();

    if (arr == null) {
      return toReturn;
    }

    int numItems = arr.length();
    for (int idx = 0; idx < numItems; idx++) {
      // null and missing entries are dropped
      String item = arr.optString(idx, null);
      if (item != null) {
        toReturn.add(item);
      }
    }

    return toReturn;
  }
}
