/*
 * Turns ad and screen events into JSON trace records for the Android log, and appends selected raw
 * events to a private file. Serialized input goes through traceSerialized, which deserializes it,
 * and JSON text goes through traceDeserializedEvent. Both hand a JSONObject to the public trace,
 * which reads cev_event_name, and that passes it on to the private trace, which builds the record.
 * ScreenVisibility events are split there into one record per item by logVisibilityEvents and its
 * attach helpers, while other listed ad events are logged whole. logAdEventToFile stands apart
 * from this path, and records are printed only when the caller passes debugLogs or debugMode as
 * true.
 */
package com.amazon.ceviche.tracer;

import android.content.Context;
import android.util.Log;

import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.metadata.AppMetadata;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventTracer {

  private static final String TAG = "CevicheAdTracer";
  private final AppMetadata appMetadata;
  private final Clock clock;
  private final EventSerializer serializer;

  private static final String SCREEN_VISIBILITY_EVENT_NAME = "ScreenVisibility";
  private static final String LOG_AD_EVENTS_FILE_NAME = "logEvents";

  /**
   * Event names whose raw text logAdEventToFile appends to the file; any other name is skipped
   * there.
   */
  private static final Set<String> EVENTS_TO_BE_LOGGED_IN_FILE = Collections
      .unmodifiableSet(new HashSet<String>(Arrays.asList("ScreenVisibility",
          "ScreenItemClick", "ScreenItemSelection")));

  /**
   * Ad events whose whole record the private trace prints when debugLogs is set; ScreenVisibility
   * has its own branch, and ScreenItemClick and ScreenItemSelection also appear in the file set.
   */
  private static final Set<String> AD_EVENTS_EXCEPT_VISIBILITY = Collections
      .unmodifiableSet(new HashSet<String>(Arrays.asList(
          "ScreenItemClick",
          "ScreenItemSelection",
          "AdImpression",
          "AdClick",
          "AdViewability",
          "AdVideoState",
          "AdMiniDetail",
          "AdSelection",
          "AdUserInteraction",
          "AdChecked",
          "AdVideoError")));

  /**
   * A Clock is made per tracer and supplies the UTC timestamp of every record.
   */
  public AdEventTracer(AppMetadata appMetadata, EventSerializer serializer) {
    this.appMetadata = appMetadata;
    this.serializer = serializer;
    this.clock = new Clock();
  }


  public void traceSerialized(String component, String eventData, boolean debugLogs) {
    traceSerialized(component, eventData, null, debugLogs);
  }

  /**
   * Any failure in deserializing or parsing still produces a record: the raw eventData becomes the
   * event, the name becomes <Unknown>, and the error is the list's toString form, e.g. [Unable to
   * deserialize event: IOException].
   */
  public void traceSerialized(String component, String eventData, Map<String, Object> entries,
      boolean debugLogs) {
    List<String> err = new ArrayList<>();
    try {
      String deserializedEvent = serializer.deserialize(eventData);
      JSONObject event = new JSONObject(deserializedEvent);
      trace(component, event, entries, debugLogs);
    } catch (JSONException | InterruptedException | IOException e) {
      Logg.e(TAG, "Error while tracing event", e);
      // Catching InterruptedException clears the thread's interrupt flag, so it is set again here
      // for code higher up the thread to see.
      if (e instanceof InterruptedException) {
        Thread.currentThread().interrupt();
      }
      err.add("Unable to deserialize event: " + e.getClass().getSimpleName());
      trace(component, "<Unknown>", eventData, err.toString(), entries, debugLogs);
    }
  }

  /**
   * Short form with no extra entries and debugLogs off, so the event is traced but no record is
   * printed.
   */
  public void traceDeserializedEvent(String component, String eventData) {
    traceDeserializedEvent(component, eventData, null, false);
  }

  /**
   * Same as traceSerialized without the deserializing step; eventData must already be JSON text,
   * and invalid text is traced with the name <Unknown> and the error [Unable to convert event to
   * Json: JSONException].
   */
  public void traceDeserializedEvent(String component, String eventData,
      Map<String, Object> entries, boolean debugLogs) {
    List<String> err = new ArrayList<>();
    try {
      JSONObject event = new JSONObject(eventData);
      trace(component, event, entries, debugLogs);
    } catch (JSONException e) {
      Log.e(TAG, "Error while tracing event", e);
      err.add("Unable to convert event to Json: " + e.getClass().getSimpleName());
      trace(component, "<Unknown>", eventData, err.toString(), entries, debugLogs);
    }
  }

  /**
   * Needs cev_event_name on the object; without it the name becomes <Unknown> and the error
   * [<missing event name>] is attached. The object is passed on as its toString text, so the
   * visibility branch has to parse it back.
   */
  public void trace(String component, JSONObject event, Map<String, Object> entries,
      boolean debugLogs) {
    List<String> err = new ArrayList<>();
    String eventName;
    try {
      eventName = event.getString("cev_event_name");
    } catch (JSONException e) {
      err.add("<missing event name>");
      eventName = "<Unknown>";
    }

    // A null err, rather than an empty list string, tells the private trace to leave the error key
    // out.
    if (err.isEmpty()) {
      trace(component, eventName, event.toString(), null, entries,
          debugLogs);
    } else {
      trace(component, eventName, event.toString(), err.toString(), entries,
          debugLogs);
    }
  }

  /**
   * Fixed keys are written first and the caller's entries second, so an entry named e.g. app or
   * event overwrites that field. The record is printed only for names in
   * AD_EVENTS_EXCEPT_VISIBILITY when debugLogs is set; ScreenVisibility goes to
   * logVisibilityEvents, and any other name leaves the record unprinted.
   */
  private void trace(String component, String eventName, String event, String err,
      Map<String, Object> entries, boolean debugLogs) {
    try {
      JSONObject json = new JSONObject();
      json.put("app", appMetadata.getAppName());
      json.put("component", component);
      json.put("timestamp", clock.formattedNowUTC());
      json.put("eventName", eventName);
      json.put("event", event);

      if (err != null) {
        json.put("error", err);
      }

      if (entries != null) {
        for (String key : entries.keySet()) {
          json.put(key, entries.get(key));
        }
      }

      if (SCREEN_VISIBILITY_EVENT_NAME.equals(eventName)) {
        logVisibilityEvents(event, eventName, debugLogs, entries, err, component);
      } else if (AD_EVENTS_EXCEPT_VISIBILITY.contains(eventName) && debugLogs) {
        Log.i(TAG, String.format("%s is: %s", eventName, json.toString()));
      }

    } catch (JSONException e) {
      // Fallback when a put fails: the fields are joined by hand, each quoted by JSONObject.quote,
      // app and entries are dropped, and a null err yields the bare literal null.
      String jsonData = "{\"component\":" + JSONObject.quote(component) +
          ",\"eventName\":" + JSONObject.quote(eventName) +
          ",\"timestamp\":" + JSONObject.quote(clock.formattedNowUTC()) +
          ",\"event\":" + JSONObject.quote(event) +
          ",\"error\":" + (err != null ? JSONObject.quote(err) : null) + "}";
      if (debugLogs) {
        Log.i(TAG, jsonData);
      }
    }
  }

  /**
   * Walks the flattened screen layout in event: screenSize lists, list i keyed under
   * listMetadata{i}_ with listSize items, and item j keyed under listMetadata{i}_itemMetadata{j}_.
   * Each item gets its own record from the caller's name, component, error and entries plus
   * screen, list and item fields. A JSONException ends the whole walk, so items after a failing
   * one are not logged.
   */
  private void logVisibilityEvents(String event, String eventName, boolean debugLogs, Map<String, Object> entries, String err, String component) {

    JSONObject json = convertStringToJson(event);
    if (json == null) {
      return;
    }
    try {
      // A missing or non-numeric screenSize reads as 0, so no item is logged.
      int screenSize = json.optInt("screenSize");
      for (int iListIndex = 0; iListIndex < screenSize; iListIndex++) {

        // Example: list 1 gets the prefix listMetadata1_, so its size is read from
        // listMetadata1_listSize; a missing size reads as 0 and the list is skipped.
        String listPrefix = String.format("%s%d_", "listMetadata", iListIndex);
        int listSize = json
            .optInt(String.format("%s%s", listPrefix, "listSize"));

        for (int iItemIndex = 0; iItemIndex < listSize; iItemIndex++) {
          // Item prefixes nest inside the list prefix, e.g. list 1 item 2 gives
          // listMetadata1_itemMetadata2_.
          String itemPrefix = String
              .format("%s%s%d_", listPrefix, "itemMetadata", iItemIndex);

          JSONObject itemObject = new JSONObject();

          itemObject.put("eventName", eventName);
          itemObject.put("component", component);

          if (err != null) {
            itemObject.put("error", err);
          }

          if (entries != null) {
            for (String key : entries.keySet()) {
              itemObject.put(key, entries.get(key));
            }
          }

          // Entries were added before these calls, so any entry sharing a key with an attached
          // field is overwritten here.
          attachCommonCevFields(json, itemObject);
          attachScreenToItem(json, itemObject);
          attachRowDataToItem(json, itemObject, listPrefix);
          attachItemData(json, itemObject, itemPrefix);

          if (debugLogs) {
            Log.i(TAG, String.format("ScreenVisibility event is: %s", itemObject.toString()));
          }
        }
      }
    } catch (JSONException e) {
      Log.e(TAG, e.getMessage());
    }

  }

  /**
   * Copies the four cev_ identity fields unchanged; a missing one is written as optString's empty
   * default rather than failing.
   */
  private void attachCommonCevFields(JSONObject json, JSONObject itemObject)
      throws JSONException {

    String deviceId = json.optString("cev_device_dsn");
    String appName = json.optString("cev_app_name");
    String customerDirectedId = json.optString("cev_customer_directed_id");
    String cevId = json.optString("cev_id");

    itemObject.put("cev_device_dsn", deviceId);
    itemObject.put("cev_app_name", appName);
    itemObject.put("cev_customer_directed_id", customerDirectedId);
    itemObject.put("cev_id", cevId);

  }

  /**
   * Copies the screen-level fields under their own names; missing numbers read as 0 and missing
   * strings as empty.
   */
  private void attachScreenToItem(JSONObject json, JSONObject itemObject)
      throws JSONException {

    int screenSize = Integer.parseInt(json.optString("screenSize"));
    String screenType = json.optString("screenType");
    String screenName = json.optString("screenName");
    int screenPreviousVisibility = json.optInt("screenPreviousVisibility");
    int screenCurrentVisibility = json.optInt("screenCurrentVisibility");
    long screenVisibilityChangeTimeStampInMillis =
        json.optLong("screenVisibilityChangeTimeStampInMillis");
    int screenDataSourceId = json.optInt("screenDataSourceId");

    long eventTimestampsFromClient = json.optLong("eventTimeStampInMillisFromClient");
    long eventTimeStamp = json.optLong("eventTimestamp");

    itemObject.put("eventTimeStampInMillisFromClient", eventTimestampsFromClient);
    itemObject.put("screenType", screenType);
    itemObject.put("screenName", screenName);
    itemObject.put("screenSize", screenSize);
    itemObject.put("screenPreviousVisibility", screenPreviousVisibility);
    itemObject.put("screenCurrentVisibility", screenCurrentVisibility);
    itemObject.put("screenVisibilityChangeTimeStampInMillis",
        screenVisibilityChangeTimeStampInMillis);
    itemObject.put("screenDataSourceId", screenDataSourceId);
    itemObject.put("eventTimestamp", eventTimeStamp);

  }

  /**
   * Copies the list's fields under the same prefixed keys they had in the source, e.g.
   * listMetadata0_listName or listMetadata0_PreviousVisibility with no separator before the
   * suffix, and stores the prefix itself under listMetadataPrefix.
   */
  private void attachRowDataToItem(JSONObject json, JSONObject itemObject, String listPrefix)
      throws JSONException {

    String listType =
        json.optString(String.format("%s%s", listPrefix, "listType"));
    String listNameKey = String.format("%s%s", listPrefix, "listName");
    String listName = json.optString(listNameKey);
    String listSizeKey = String.format("%s%s", listPrefix, "listSize");
    int listSize = json.optInt(listSizeKey);
    String listPositionOnScreenKey = String
        .format("%s%s", listPrefix, "listPositionOnScreen");
    int listPositionOnScreen = json
        .optInt(listPositionOnScreenKey);
    String prevVisibKey = String
        .format("%s%s", listPrefix, "PreviousVisibility");
    int prevVisibility = json.optInt(prevVisibKey);
    String currentVisibKey = String
        .format("%s%s", listPrefix, "CurrentVisibility");
    int currentVisibility = json.optInt(currentVisibKey);
    String visibilityChangeTimestampKey = String
        .format("%s%s", listPrefix, "VisibilityChangeTimeStampInMillis");
    long visibilityChangeTimestamp = json
        .optLong(visibilityChangeTimestampKey);
    String dataSourceIdKey = String
        .format("%s%s", listPrefix, "DataSourceId");
    int dataSourceId = json.optInt(dataSourceIdKey);

    itemObject.put("listMetadataPrefix", listPrefix);
    itemObject.put(String.format("%s%s", listPrefix, "listType"), listType);
    itemObject.put(String.format("%s%s", listPrefix, "listName"), listName);
    itemObject.put(listSizeKey, listSize);
    itemObject.put(listPositionOnScreenKey, listPositionOnScreen);
    itemObject.put(prevVisibKey, prevVisibility);
    itemObject.put(currentVisibKey, currentVisibility);
    itemObject.put(visibilityChangeTimestampKey, visibilityChangeTimestamp);
    itemObject.put(dataSourceIdKey, dataSourceId);

  }

  /**
   * Copies the item's fields under their prefixed keys, e.g. listMetadata0_itemMetadata3_itemType,
   * and stores the prefix under itemMetadataPrefix.
   */
  private void attachItemData(JSONObject json, JSONObject itemObject, String itemPrefix)
      throws JSONException {

    String itemType = json.optString(String.format("%s%s", itemPrefix, "itemType"));
    String itemPositionKey = String.format("%s%s", itemPrefix, "itemPositionInList");
    int itemPosition = json.optInt(itemPositionKey);
    String prevVisibKey = String.format("%s%s", itemPrefix, "PreviousVisibility");
    int itemPrevVisibility = json.optInt(prevVisibKey);
    String currentVisibKey = String.format("%s%s", itemPrefix, "CurrentVisibility");
    int itemCurrentVisibility = json.optInt(currentVisibKey);
    String visibilityChangeTimestampKey = String
        .format("%s%s", itemPrefix, "VisibilityChangeTimeStampInMillis");
    long visibilityChangeTimestamp = json.optLong(visibilityChangeTimestampKey);
    String dataSourceIdKey = String.format("%s%s", itemPrefix, "DataSourceId");
    int itemDataSourceId = json.optInt(dataSourceIdKey);
    String additionalMetadataKey = String.format("%s%s", itemPrefix, "AdditionalMetadata");
    // Unlike the opt reads, getJSONObject throws when AdditionalMetadata is missing or not an
    // object, and that ends the walk in logVisibilityEvents.
    JSONObject additionalMetadata = json.getJSONObject(additionalMetadataKey);

    itemObject.put("itemMetadataPrefix", itemPrefix);
    itemObject.put(String.format("%s%s", itemPrefix, "itemType"), itemType);
    itemObject.put(itemPositionKey, itemPosition);
    itemObject.put(prevVisibKey, itemPrevVisibility);
    itemObject.put(currentVisibKey, itemCurrentVisibility);
    itemObject.put(visibilityChangeTimestampKey, visibilityChangeTimestamp);
    itemObject.put(dataSourceIdKey, itemDataSourceId);
    itemObject.put(additionalMetadataKey, additionalMetadata);

  }

  /**
   * Appends the raw event text, not a trace record, to the file logEvents in the app-private
   * directory from getDir("ad_log"), but only when cev_event_name is in
   * EVENTS_TO_BE_LOGGED_IN_FILE. Empty or unparsable text returns at once, and a missing name
   * leaves eventName empty so the event falls to the skip branch.
   */
  public void logAdEventToFile(String event, boolean debugMode, Context context) {
    String eventName = "";
    if(event.isEmpty()) {
      return;
    }
    JSONObject json = convertStringToJson(event);
    if (json == null) {
      return;
    }
    try {
      eventName = json.getString("cev_event_name");
    } catch (JSONException e) {
      Log.e(TAG, "Missing cev_event_name");
    }

    if (!eventName.isEmpty() && EVENTS_TO_BE_LOGGED_IN_FILE
        .contains(eventName)) {

      File documentsDirectory = context.getDir("ad_log", Context.MODE_PRIVATE);
      File file = new File(documentsDirectory, LOG_AD_EVENTS_FILE_NAME);

      // An IOException while creating the file ends the call without writing.
      if (!file.exists()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          Log.e(TAG,
              "Error while creating new file to write the events " + e.getMessage());
          return;
        }
      }
      try {
        if(debugMode){
          Log.d(TAG, "Writing the ad events to file");
        }
        // true opens the file in append mode
        try (BufferedWriter buffer = new BufferedWriter(new FileWriter(file, true))) {
          // Each event is followed by two line breaks, leaving a blank line between entries;
          // try-with-resources closes and flushes the writer even when a write throws.
          buffer.append(event);
          buffer.newLine();
          buffer.newLine();
        }
      } catch (IOException e) {
        Log.e(TAG,
            String.format("Error while writing event to File %s: ", LOG_AD_EVENTS_FILE_NAME));
      }

    } else {
      if (debugMode) {
        Log.d(TAG, String.format(
            "Ignoring logging to file for event: %s, as it's not present in the events to be logged list",
            eventName));
      }
    }
  }

  /**
   * Logs bad JSON and returns null instead of throwing; each caller checks for null and stops.
   */
  private JSONObject convertStringToJson(String event) {
    JSONObject json = null;
    try {
      json = new JSONObject(event);
    } catch (JSONException e) {
      Log.e(TAG, "Error while converting event to Json", e);
    }
    return json;
  }
}
