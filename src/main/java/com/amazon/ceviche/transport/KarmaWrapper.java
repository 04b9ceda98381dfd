/*
 * Reads attributes through Karma and keeps a parsed copy of the geo context so the home region can
 * be looked up by key. The first non-null GEO_CONTEXT value read while the map is empty is decoded
 * into key-value pairs. getHomeRegion triggers that read when needed and then returns the "hr"
 * entry, or null if no such entry was parsed.
 */
package com.amazon.ceviche.transport;

import android.content.Context;
import android.util.Base64;

import com.amazon.tv.karma.Contract;
import com.amazon.tv.karma.Karma;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KarmaWrapper {

  private static final String TAG = KarmaWrapper.class.getSimpleName();

  private static final String HOME_REGION = "hr";
  private static final String ESSENTIAL_HOME_REGION_HEADER = "[hr:??]";

  private final Context context;
  /**
   * Filled only while it is empty. Once any entry is stored, later GEO_CONTEXT reads return the
   * raw value without parsing it again.
   */
  private Map<String, String> mGeoContextMap = new ConcurrentHashMap<>();

  public KarmaWrapper(Context context) {
    this.context = context;
  }

  /**
   * Gets an attribute using the karma api.
   *
   * @param attribute The attribute to read from karma.
   */
  public String get(Contract.Attribute attribute) {
    Karma karma = Karma.getInstance(context);
    String value = karma.get(attribute);
    if (value != null && mGeoContextMap.isEmpty()) {
      switch (attribute) {
        case GEO_CONTEXT:
          parseGeoContext(value);
          break;
      }
    }
    return value;
  }

  /**
   * Gets the home region.
   */
  public String getHomeRegion() {
    return getGeoContextMap().get(HOME_REGION);
  }

  private Map<String, String> getGeoContextMap() {
    if (mGeoContextMap.isEmpty()) {
      get(Contract.Attribute.GEO_CONTEXT);
    }
    return mGeoContextMap;
  }

  private void parseGeoContext(final String geoContext) {
    // A value shorter than seven characters is ignored and leaves the map empty, so the next
    // lookup reads and tries again.
    if (geoContext.length() < 7) {
      return;
    }

    // The first two characters are dropped before Base64 decoding. The decoded text has its quotes
    // removed and is split on commas, then on colons, and any piece without exactly one colon is
    // skipped.
    String base64Str = geoContext.substring(2);
    byte[] base64 = base64Str.getBytes();
    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
    String stringResult = new String(bytes);
    String jsonResult = stringResult.replace("\"", "");
    String[] stringArray = jsonResult.split(",");
    for (String entry : stringArray) {
      final String[] data = entry.split(":");
      if (data.length == 2) {
        mGeoContextMap.put(data[0].trim(), data[1].trim());
      }
    }
  }
}
