/*
 * Uploads one batch file to an HTTP endpoint chosen by package name and turns the outcome into a
 * TransportResult. transport first checks the guard and the network connection, and if either
 * check fails it returns a retry result without sending anything. Otherwise it resolves the URL
 * from the package name in the file name, POSTs the file through retry.retry, and classifies the
 * returned status with isSuccessful and shouldRetry. Every result reached after the request
 * attempt is reported back to the guard as success or failure.
 */
package com.amazon.ceviche.transport;

import com.amazon.ceviche.batching.BatchFileNames;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metadata.DeviceMetadata;
import com.amazon.p11.spy.guard.Guard;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.retries.MaxRetriesReachedException;
import com.amazon.p11.spy.retries.NonRetryableException;
import com.amazon.p11.spy.retries.OnRetryDone;
import com.amazon.p11.spy.retries.Retry;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpBatchTransporter implements BatchTransporter {

  private static final String TAG = HttpBatchTransporter.class.getSimpleName();

  private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json");

  /**
   * Shared by every retry.retry call; it passes the attempt count it receives to M.count under the
   * name HttpTransport.RetryCount.
   */
  private static final OnRetryDone ON_RETRY_DONE = new OnRetryDone() {
    @Override
    public void onRetryDone(String callable, int attempts) {
      M.count("HttpTransport.RetryCount", attempts);
    }
  };

  private final DeviceMetadata deviceMetadata;
  private final CevicheServiceMetadata cevicheServiceMetadata;
  private final Configuration configuration;
  private final Guard guard;
  private final NetworkManager networkManager;
  private final OkHttpClient httpClient;
  private final Retry retry;
  private final TransportUrl transportUrl;
  private final UploadToCloudTracer tracer;

  @Inject
  public HttpBatchTransporter(
      CevicheServiceMetadata cevicheServiceMetadata,
      Configuration configuration,
      DeviceMetadata deviceMetadata,
      Guard guard,
      NetworkManager networkManager,
      OkHttpClient httpClient,
      Retry retry,
      TransportUrl transportUrl,
      UploadToCloudTracer tracer) {

    this.deviceMetadata = deviceMetadata;
    this.cevicheServiceMetadata = cevicheServiceMetadata;
    this.configuration = configuration;
    this.guard = guard;
    this.networkManager = networkManager;
    this.httpClient = httpClient;
    this.retry = retry;
    this.transportUrl = transportUrl;
    this.tracer = tracer;
  }

  @Override
  public TransportResult transport(final String pipelineLabel, final File file) {

    // This return and the no-connection return come before the try block, so neither of them calls
    // guard.success or guard.failure.
    if (!guard.isHealthy()) {
      if (Logg.isDebugLoggable()) {
        Logg.d(TAG, "Not transporting batch. Guard is not healthy.");
      }
      return TransportResult.RETRY_GUARD_NOT_HEALTHY;
    }

    if (Logg.isDebugLoggable()) {
      Logg.d(TAG, "Transporting batch via HTTP: " + file);
    }

    TransportResult transportResult = null;

    if (!networkManager.isConnected()) {
      M.count("HttpTransport.NoConnection");
      return TransportResult.RETRY_NO_NETWORK_CONNECTION;
    }

    // The package name is taken from the batch file's name and is used for both the endpoint URL
    // and the producer header.
    final String packageName = BatchFileNames.packageName(file.getName());
    final URL url = transportUrl.getURL(packageName);

    // The network type is counted once per transport call, before any request is sent.
    measureNetworkType(networkManager.getNetworkType());

    if (Logg.isDebugLoggable()) {
      Logg.d(TAG, "POSTing events to url=" + url + " for package: " + packageName);
    }

    // The full URL is part of the metric name, so each endpoint gets its own count.
    M.count("HttpTransport.Endpoint." + url.toString());

    try {
      // Each call of the callable builds a fresh request. It returns any HTTP status, including
      // 429 or 5xx, as a plain value; it does not throw for a status.
      final int status = retry.retry("HttpTransporter", new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
          Request.Builder requestBuilder = new Request.Builder();
          requestBuilder.url(url);
          requestBuilder.addHeader("x-amzn-ceviche-device-os-build", deviceMetadata.getOsBuildType());
          // A null package name is sent as "unknown" in this header.
          requestBuilder.addHeader("x-amzn-ceviche-app-producer", packageName != null ? packageName : "unknown");
          requestBuilder.addHeader("x-amzn-ceviche-version", cevicheServiceMetadata.getVersion());
          // This header declares a gzip body, but the file is attached as it is and nothing here
          // compresses it, so the header only holds if the batch file is already gzip-encoded.
          requestBuilder.addHeader("Content-Encoding", "gzip");
          requestBuilder.post(RequestBody.create(MEDIA_TYPE_JSON, file));

          Request request = requestBuilder.build();

          // try-with-resources closes the response after body.string() has read the whole body
          // into memory and logged it.
          try (Response response = httpClient.newCall(request).execute()) {
            Logg.i(TAG, "Response code: " + response.code());
            ResponseBody body = response.body();
            Logg.i(TAG, "Response body: " + (body != null ? body.string() : ""));
            return response.code();
          }
        }
      }, ON_RETRY_DONE);

      // Each status is counted twice, once on its own and once per URL, for example
      // HttpTransport.Response.503 and HttpTransport.Response.<url>.503.
      M.count("HttpTransport.Response." + status);
      M.count("HttpTransport.Response." + url.toString() + "." + status);

      // 200 gives SUCCESS and records the upload with the tracer. 429, or any code from 500 to
      // 599, gives RETRY_HTTP_RESPONSE. Anything else, such as 404 or 302, gives FAILURE.
      if (isSuccessful(status)) {
        transportResult = TransportResult.SUCCESS;
        tracer.trace(file, url);
      } else if (shouldRetry(status)) {
        transportResult = TransportResult.RETRY_HTTP_RESPONSE;
      } else {
        transportResult = TransportResult.FAILURE;
      }

    } catch (MaxRetriesReachedException e) {
      // Retry gave up on repeated errors. The class name of the underlying cause becomes part of
      // the metric name, and the batch gets RETRY_MAX_RETRIES.
      M.error("HttpTransport.Retry." + e.getCause().getClass().getSimpleName());
      Logg.e(TAG, "Error transporting via HTTP... url=" + url + ", batch=" + file, e);
      transportResult = TransportResult.RETRY_MAX_RETRIES;
    } catch (NonRetryableException e) {
      // An error the retry layer does not repeat maps straight to FAILURE, with the cause's class
      // name in the metric name.
      M.error("HttpTransport." + e.getCause().getClass().getSimpleName());
      Logg.e(TAG, "Error transporting via HTTP... url=" + url + ", batch=" + file, e);
      transportResult = TransportResult.FAILURE;
    } finally {
      // guard.success() runs only for a result that is neither retryable nor FAILURE; every other
      // result set in the try or catch blocks calls guard.failure().
      if (!transportResult.isRetryable() && !TransportResult.FAILURE.equals(transportResult)) {
        guard.success();
      } else {
        guard.failure();
      }
    }

    return transportResult;
  }

  /**
   * Maps the network type to a fixed metric name. Any constant other than WIFI, ETHERNET and NONE
   * falls into the Other count.
   */
  private void measureNetworkType(NetworkManager.NetworkType networkType) {
    switch (networkType) {
      case WIFI:
        M.count("HttpTransport.Network.Wifi");
        break;
      case ETHERNET:
        M.count("HttpTransport.Network.Ethernet");
        break;
      case NONE:
        M.count("HttpTransport.Network.None");
        break;
      default:
        M.count("HttpTransport.Network.Other");
    }
  }

  /**
   * Only exactly 200 counts as success; other 2xx codes, such as 204, end up as FAILURE.
   */
  boolean isSuccessful(int responseCode) {
    return responseCode == 200; // 200 - batch received successfully
  }

  /**
   * True for 429 and for the whole 5xx range, both ends included. For example, 500 and 599 return
   * true, while 499 and 600 return false.
   */
  boolean shouldRetry(int responseCode) {
    return (
        responseCode == 429 || // 429 - too many requests
            // 500 - 599 server errors
            responseCode >= 500 && responseCode <= 599);
  }

}
