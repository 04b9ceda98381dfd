package com.amazon.p11.spy.nuts.and.bolts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonObjectToStringMap {

  /**
   * Returns a mutable map of the object's values as strings; empty for null.
   */
  public static Map<String, String> toStringMap(JSONObject obj) {
    Map<String, String> toReturn = new HashMap<>();

    if (obj == null) {
      return toReturn;
    }

    for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
      String key = keys.next();
      String value = obj.optString(key, null);
      if (value != null) {
        toReturn.put(key, value);
      }
    }

    return toReturn;
  }
}
