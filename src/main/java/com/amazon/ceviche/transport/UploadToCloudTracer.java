package com.amazon.ceviche.transport;

import com.amazon.ceviche.batching.BatchFileNames;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.tracer.EventTracer;
import com.amazon.p11.spy.logging.Logg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for reading events from a file that was successfully submitted to the cloud and
 * sending a corresponding trace for each of them.
 */
public class UploadToCloudTracer {

  private static final String TAG = UploadToCloudTracer.class.getSimpleName();

  private final Configuration configuration;
  private final EventTracer tracer;

  public UploadToCloudTracer(Configuration configuration, EventTracer tracer) {
    this.configuration = configuration;
    this.tracer = tracer;
  }

  /**
   * Traces all events in the file. Iterates over each event, extracts information and passes it
   * to the tracer.
   */
  public void trace(File file, URL url) {
    if (!configuration.traceEvents()) {
      return;
    }

    // Read from the file
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[256];

    // The batch file must be gzip-compressed JSON; a file without a gzip header fails here and is
    // only logged.
    try (FileInputStream fileInputStream = new FileInputStream(file);
         GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream)) {
      int n;
      while ((n = gzipInputStream.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }

      // The decompressed bytes are decoded as UTF-8 before parsing.
      String json = out.toString("UTF-8");
      JSONObject jsonObject = new JSONObject(json);
      // The top level must hold an "events" array, otherwise a JSONException is logged and nothing
      // is traced.
      JSONArray events = jsonObject.getJSONArray("events");
      for (int i = 0; i < events.length(); i++) {
        JSONObject event = events.getJSONObject(i);
        // An event without a "data" object stops the loop; events before it have already been
        // traced.
        JSONObject data = event.getJSONObject("data");

        // Batch metadata attached to each trace
        Map<String, Object> batchMetadata = new HashMap<>();
        batchMetadata.put("pipeline", BatchFileNames.pipelineName(file.getName()));
        batchMetadata.put("bucket", BatchFileNames.packageName(file.getName()));
        batchMetadata.put("batch/id", BatchFileNames.id(file.getName()));
        // May be null when the file name carries no timestamp.
        batchMetadata.put("batch/timestamp", BatchFileNames.timestamp(file.getName()));
        batchMetadata.put("batch/file", file);
        batchMetadata.put("url", url.toString());

        tracer.trace("Service/Uploader", data, batchMetadata);
      }
    } catch (IOException e) {
      Logg.e(TAG, "Error tracing events", e);
    } catch (JSONException e) {
      Logg.e(TAG, "Error deserializing events", e);
    }
  }
}
