/*
 * Formats generic events into one-line JSON trace records and prints them at debug level when the
 * Android log allows it. Each public trace overload takes Props, an Event, a JSONObject or
 * serialized text, fills a TraceData through its builder and hands it to the private trace, which
 * assembles the record. Fields the source lacks stay <Unknown>, and a failed deserialization is
 * still traced with the raw text and an error list.
 */
package com.amazon.ceviche.tracer;

import android.util.Log;

import com.amazon.ceviche.Event;
import com.amazon.ceviche.Props;
import com.amazon.ceviche.eventserializer.EventSerializer;
import com.amazon.ceviche.metadata.AppMetadata;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracer {

  private static final String TAG = "CevicheTracer";
  private final AppMetadata appMetadata;
  private final Clock clock;
  private final EventSerializer serializer;
  private static final String PREFIX = "ceviche_tracer";

  public EventTracer(AppMetadata appMetadata, EventSerializer serializer) {
    this.appMetadata = appMetadata;
    this.serializer = serializer;
    this.clock = new Clock();
  }

  /**
   * Takes only the test id, read from key ceviche_tracer_test_id, and the props' toString text,
   * while the name and id stay <Unknown>. A null lookup is set explicitly and replaces the
   * <Unknown> default for the test id.
   */
  public void trace(String component, String jobId, Props props) {
    trace(component, TraceData.builder()
                        .testId((String) props.get(PREFIX + "_test_id"))
                        .event(props.toString())
                        .build());
  }

  public void trace(String component, Event event) {
    trace(component, TraceData.builder()
                        .testId((String) event.getProps().get(PREFIX + "_test_id"))
                        .event(event.getProps().toString())
                        .build());
  }

  public void trace(String component, JSONObject event) {
    trace(component, event, null);
  }

  /**
   * Reads the test id, cev_event_name and cev_id with <Unknown> as fallback, so none of these
   * lookups can throw.
   */
  public void trace(String component, JSONObject event, Map<String, Object> entries) {
    trace(component, TraceData.builder()
                        .testId(event.optString(PREFIX + "_test_id", "<Unknown>"))
                        .eventName(event.optString("cev_event_name", "<Unknown>"))
                        .eventId(event.optString("cev_id", "<Unknown>"))
                        .event(event.toString())
                        .additional(entries)
                        .build());
  }

  /**
   * Builder.Default keeps the <Unknown> values when a builder call skips those fields, which the
   * builder would otherwise leave null. err and additional stay null unless set, and the private
   * trace treats null as absent.
   */
  @lombok.Builder
  @lombok.Data
  private static class TraceData {
    @lombok.Builder.Default
    String testId = "<Unknown>";
    @lombok.Builder.Default
    String eventName = "<Unknown>";
    @lombok.Builder.Default
    String eventId = "<Unknown>";
    String event;
    List<String> err;
    Map<String, Object> additional;
  }

  public void traceSerialized(String component, String eventData) {
    traceSerialized(component, eventData, null);
  }

  /**
   * On any deserialize or parse failure, the raw eventData is traced with an error list like
   * [Unable to deserialize event: JSONException], and all three ids stay <Unknown>.
   */
  public void traceSerialized(String component, String eventData, Map<String, Object> entries) {
    List<String> err = new ArrayList<>();
    try {
      String deserializedEvent = serializer.deserialize(eventData);
      JSONObject event = new JSONObject(deserializedEvent);
      trace(component, event, entries);
    } catch (JSONException | InterruptedException | IOException e) {
      Logg.e(TAG, "Error while tracing event", e);
      if (e instanceof InterruptedException) {
        Thread.currentThread().interrupt();
      }
      err.add("Unable to deserialize event: " + e.getClass().getSimpleName());
      trace(component, TraceData.builder()
                          .event(eventData)
                          .err(err)
                          .additional(entries)
                          .build());
    }
  }

  /**
   * The timestamp is read once before the try, so the fallback record shows the same time.
   * Additional entries go in after the ids but before event and error, so they may replace app,
   * component, test_id, timestamp, eventId or eventName, but not event or error.
   */
  private void trace(String component, TraceData data) {
    String formattedNowUTC = clock.formattedNowUTC();
    try {
      JSONObject json = new JSONObject();
      json.put("app", appMetadata.getAppName());
      json.put("component", component);
      json.put("test_id", data.testId);
      json.put("timestamp", formattedNowUTC);
      json.put("eventId", data.eventId);
      json.put("eventName", data.eventName);

      if (data.additional != null) {
        for (String key : data.additional.keySet()) {
          json.put(key, data.additional.get(key));
        }
      }

      json.put("event", data.event);

      if (data.err != null) {
        json.put("error", data.err.toString());
      }

      // Log.isLoggable checks the level set for this tag; by default only INFO and above pass, so
      // these records appear only once the tag is lowered to DEBUG.
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, json.toString());
      }
    } catch (JSONException e) {
      // Fallback when a put fails: the fields are joined by hand with JSONObject.quote, app and
      // additional entries are dropped, and a null err becomes the literal null.
      String jsonData = "{\"component\":" + JSONObject.quote(component) + ",\"test_id\":" + JSONObject.quote(data.testId)
                          + ",\"eventName\":" + JSONObject.quote(data.eventName) + ",\"timestamp\":" + JSONObject.quote(formattedNowUTC)
                          + ",\"eventId\":" + JSONObject.quote(data.eventId) + ",\"event\":" + JSONObject.quote(data.event)
                          + ",\"error\":" + (data.err != null ? JSONObject.quote(data.err.toString()) : null) + "}";
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, jsonData);
      }
    }
  }
}
