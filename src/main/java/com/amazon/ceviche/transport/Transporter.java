package com.amazon.ceviche.transport;

import com.amazon.ceviche.batching.BatchFileNames;
import com.amazon.ceviche.batching.BatchFileUtils;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.pipelines.Pipeline;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Transports batches to the cloud based on the configured pipeline
 */
public class Transporter {

  private static final String TAG = Transporter.class.getSimpleName();

  private static final String METRIC_BATCHES_PROCESSED = "Transporter.BatchesProcessed";
  private static final String METRIC_BATCHES_SIZE = "Transporter.BatchesSize";
  private static final String METRIC_RATIO_BATCHES_PROCESSED = "Transporter.BatchesProcessedRatio";
  private static final String METRIC_TIME_BATCH_CREATE_TO_UPLOAD = "Transporter.BatchCreateToUpload";
  private static final String METRIC_TIME_TRANSPORT_BATCH = "Transporter.TransportBatch";

  private final Configuration configuration;
  private final HttpBatchTransporter batchTransporter;
  private final File directory;
  private final Clock clock;

  /**
   * @param configuration the ceviche configuration
   * @param batchTransporter used to transport batches to the cloud
   * @param directory directory that contains the batch files
   * @param clock provides the current time
   */
  Transporter(Configuration configuration,
              HttpBatchTransporter batchTransporter,
              File directory,
              Clock clock) {
    this.configuration = configuration;
    this.batchTransporter = batchTransporter;
    this.directory = directory;
    this.clock = clock;
  }

  /**
   * Transports a configured number of batches to the cloud. The pipeline determines which set of
   * batches are transported and the maximum number of batches which can be transported. Batches
   * are transported in order from oldest to newest.
   *
   * Batches are transported until all batches are uploaded or a configured maximum number is
   * reached.
   *
   * If a batch is successfully uploaded or has a terminal failure it will be deleted. Otherwise it
   * will be retained for subsequent upload attempts.
   *
   * @param pipeline the pipeline to transport.
   */
  public void transport(String pipeline) {
    // Returns before listing files, so nothing is read, deleted or measured while transport is
    // disabled.
    if (configuration.disableTransport()) {
      Logg.d(TAG, "Disabling transport. Not uploading any event batches to cloud");
      return;
    }

    int maxBatchesToTransport;
    // Only the ASAP label uses the ASAP limit; any other label, including null, uses the minutely
    // limit.
    if (Pipeline.ASAP.getLabel().equals(pipeline)) {
      maxBatchesToTransport = configuration.maxBatchesToTransportAsap();
    } else {
      maxBatchesToTransport = configuration.maxBatchesToTransportMinutely();
    }
    List<File> batchFiles = getBatchFiles(pipeline);
    int numberOfBatches = batchFiles.size();
    if (Logg.isDebugLoggable()) {
      Logg.d(TAG, "Transporting up to " + maxBatchesToTransport + " batches. " + numberOfBatches
          + " batches found. pipeline=" + pipeline);
    }

    int i = 0;
    for (File batchFile : batchFiles) {
      // A maximum of zero or less means no limit. With a maximum of 3 and 5 files, the loop stops
      // at the fourth file with i at 3, the number transported.
      if (maxBatchesToTransport > 0 && maxBatchesToTransport <= i) {
        break;
      }
      i++;

      long startTime = clock.nanoTime();
      BatchTransporter.TransportResult result = batchTransporter.transport(pipeline, batchFile);
      // Every result is counted under its own metric name, whether the batch is deleted or kept.
      M.count(result.getMetricName());
      if (BatchTransporter.TransportResult.SUCCESS.equals(result)
          || BatchTransporter.TransportResult.FAILURE.equals(result)) {
        // only delete successful and terminal failures, retain others in case we can upload them later
        batchFile.delete();

        // emit time to upload metric
        Long timestamp = BatchFileNames.timestamp(batchFile.getName());
        // Names without a parsable timestamp give null, and then no create-to-upload time is
        // recorded.
        if (timestamp != null) {
          // The timestamp is in milliseconds and the metric takes nanoseconds, e.g. 1500 ms
          // becomes 1,500,000,000 ns.
          M.time(METRIC_TIME_BATCH_CREATE_TO_UPLOAD,
              TimeUnit.NANOSECONDS.convert(clock.currentTimeMilliseconds() - timestamp,
                  TimeUnit.MILLISECONDS));
        }
      } else {
        Logg.w(TAG, "Failed to transport batch due to retryable result: %s",
            result.toString());
      }
      // Per-batch duration is recorded for every result, including retryable ones.
      M.time(METRIC_TIME_TRANSPORT_BATCH, clock.nanoTime() - startTime);
    }

    // When no batch files are found, i stays 0 and no summary metrics are sent.
    if (i > 0 && numberOfBatches > 0) {
      M.ratio(METRIC_RATIO_BATCHES_PROCESSED, i, numberOfBatches);
      M.count(METRIC_BATCHES_PROCESSED, i);
      M.count(METRIC_BATCHES_SIZE, numberOfBatches);
    }

    if (Logg.isDebugLoggable()) {
      Logg.d(TAG, "Finished transporting batches");
    }
  }

  /**
   * Returns a list of files to be transported ordered from oldest to newest (based on batch file
   * id).
   */
  List<File> getBatchFiles(String pipeline) {
    final File[] batchFiles;
    if (Pipeline.ASAP.getLabel().equals(pipeline)) {
      batchFiles = directory.listFiles(BatchFileUtils.FILTER_ASAP_BATCH_FILES);
    } else {
      batchFiles = directory.listFiles(BatchFileUtils.FILTER_MIN_BATCH_FILES);
    }
    // Arrays.sort on objects is stable, so the second sort decides the order and files with equal
    // ids keep their timestamp order from the first sort.
    Arrays.sort(batchFiles, BatchFileUtils.SORT_BY_TIMESTAMP_ASCENDING);
    Arrays.sort(batchFiles, BatchFileUtils.SORT_BY_ID_ASCENDING);
    // The returned list is fixed-size and backed by the array, so adding or removing entries
    // throws.
    return Arrays.asList(batchFiles);
  }
}
