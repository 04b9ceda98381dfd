package com.amazon.cloud9.android.knobs;

import android.os.SystemProperties;

import java.util.HashMap;
import java.util.Map;

public class Knobs {
  /**
   * Entries here take precedence over system properties with the same key.
   */
  private static final Map<String, String> overrides = new HashMap<>();

  /**
   * Get the string value of a Knob value.
   * @param key key to look up. Must not be null or empty.
   * @return value for key, or null if key is not set.
   */
  public static String get(String key) {

    // An unset key and a key set to "" both return null, so the two cannot be told apart.
    return emptyToNull(get(key, ""));
  }

  /**
   * Get the string value of a Knob value, or `default` if the key is not set.
   * @param key key to look up. Must not be null or empty.
   * @param defaultValue what to return if the key is not set.
   * @return value for key, or defaultValue if key is not set.
   */
  public static String get(String key, String defaultValue) {
    return firstNonNull(overrides.get(key), SystemProperties.get(key, defaultValue));
  }

  /**
   * Get the boolean value of the property, or default if the key is not set.
   * @param key key to look up. Must not be null or empty.
   * @param defaultValue what to return if the key is not set. Must be non-null.
   * @return value for key after converting to boolean, or defaultValue if the key is not set.
   */
  public static boolean get(String key, boolean defaultValue) {
    // parseBoolean gives true only for "true" in any case; a set value like "1" or "yes" gives
    // false, not defaultValue.
    return Boolean.parseBoolean(get(key, Boolean.toString(defaultValue)));
  }

  private static String emptyToNull(String value) {
    return (value == null || value.isEmpty()) ? null : value;
  }

  private static <E> E firstNonNull(E a, E b) {
    if (a == null) {
      return b;
    }
    return a;
  }
}
