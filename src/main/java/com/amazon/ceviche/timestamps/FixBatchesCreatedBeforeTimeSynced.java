/*
 * Rewrites batch files that were created before the device clock was corrected.
 * updateInvalidBatches() does nothing unless the TimestampManager's time-changed flag is set, and
 * it only reads that flag, so it has an effect only if it runs before the flag is cleared, for
 * example by EventTimestampUpdater. Each batch file whose name-encoded timestamp is older than the
 * expiration cutoff is read, written out again as a new batch whose own timestamp and event
 * timestamps are shifted by the sync difference, and then deleted. Events whose shifted time is
 * not before now are left out of the new file. Per app and event name counts of rewritten events
 * go to the injected Metrics.
 */
package com.amazon.ceviche.timestamps;

import com.amazon.ceviche.batching.Batch;
import com.amazon.ceviche.batching.BatchFileDeserializer;
import com.amazon.ceviche.batching.BatchFileNames;
import com.amazon.ceviche.batching.BatchFileUtils;
import com.amazon.ceviche.batching.BatchFileWriter;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.metrics.Metrics;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixBatchesCreatedBeforeTimeSynced {

    private static final String TAG = FixBatchesCreatedBeforeTimeSynced.class.getSimpleName();

    private final File directory;
    private final Configuration configuration;
    private final Clock clock;
    private final TimestampManager timestampManager;
    private final BatchFileDeserializer batchFileDeserializer;
    private final BatchFileWriter batchFileWriter;
    private final Metrics metrics;

    FixBatchesCreatedBeforeTimeSynced(final BatchFileWriter batchFileWriter,
                                      final Clock clock,
                                      final Configuration configuration,
                                      final File directory,
                                      final TimestampManager timestampManager,
                                      final BatchFileDeserializer batchFileDeserializer,
                                      final Metrics metrics) {
        this.batchFileWriter = batchFileWriter;
        this.clock = clock;
        this.configuration = configuration;
        this.directory = directory;
        this.timestampManager = timestampManager;
        this.batchFileDeserializer = batchFileDeserializer;
        this.metrics = metrics;
    }

    public void updateInvalidBatches() {
        if (!timestampManager.getTimeChangedFlag()) {
            M.count("FixBatchesCreatedBeforeTimeSynced.Executed", 0.0);
            return;
        }
        M.count("FixBatchesCreatedBeforeTimeSynced.Executed", 1.0);
        updateInvalidBatches(directory.listFiles(BatchFileUtils.FILTER_BATCH_FILES));
    }

    private void updateInvalidBatches(final File[] batchFiles) {
        long timeBeforeSync = timestampManager.getTimeBeforeSync();
        long timeAfterSync = timestampManager.getTimeAfterSync();
        Map<String, Integer> eventExpirationMetrics = new HashMap<>();

        // Batch files are named with their creation time in milliseconds. Batches older than the configured
        // expiration are rewritten with their timestamps shifted by the sync difference.
        long diffInMilliseconds = timeAfterSync - timeBeforeSync;
        // For example, 3,600 expiration seconds give 3,600,000 ms; with a current time of
        // 10,000,000 the cutoff is 6,400,000, so a batch named with 6,000,000 is rewritten and one
        // at 6,400,000 is not, as the comparison is strict.
        long expirationMilliseconds = TimeUnit.MILLISECONDS.convert(configuration.batchExpirationSeconds(), TimeUnit.SECONDS);
        int adjustedNumberOfBatches = 0;
        long expirationTime = timestampManager.getCurrentTime() - expirationMilliseconds;

        for (final File batchFile : batchFiles) {
            if (BatchFileNames.timestamp(batchFile.getName()) < expirationTime) {

                // An IOException from reading leaves the file in place, but once replaceOldFile
                // starts, its finally block deletes the old file even when parsing fails.
                try {
                    final String batchFileSerialized = batchFileDeserializer.deserialize(batchFile);
                    replaceOldFile(batchFile, batchFileSerialized, diffInMilliseconds, eventExpirationMetrics);
                } catch (IOException |
                        JSONException |
                        ParseException ex) {
                    Logg.e(TAG, "Unable to update Invalid Batch:" + batchFile.getName(), ex);
                    M.error(TAG + ".DeserializingFile");
                }
                // Counted for every file past the cutoff, including ones whose rewrite failed.
                adjustedNumberOfBatches++;
            }
        }

        M.count("FixBatchesCreatedBeforeTimeSynced.ExpiredBatchesUpdatedCount", adjustedNumberOfBatches);

    }

    private void replaceOldFile(final File batchFile,
                                final String serializedBatchFile,
                                final long diffInMilliseconds,
                                final Map<String, Integer> countedEvents) throws JSONException, ParseException {
        // Pipeline, package and id carry over from the old name and only the timestamp moves, e.g.
        // 6,000,000 plus a 60,000 ms shift gives 6,060,000.
        Batch batch = new Batch(BatchFileNames.pipelineName(batchFile.getName()),
                BatchFileNames.packageName(batchFile.getName()),
                BatchFileNames.id(batchFile.getName()),
                BatchFileNames.timestamp(batchFile.getName()) + diffInMilliseconds);
        // The writer is opened before any event is parsed, and the finally block closes it on
        // every path out of this method.
        batchFileWriter.open(batch);

        try {
            final JSONObject batchObject = new JSONObject(serializedBatchFile);
            final JSONArray eventArray = batchObject.getJSONArray("events");

            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject event = eventArray.getJSONObject(i);
                JSONObject data = event.getJSONObject("data");
                String eventName = data.getString("cev_event_name");
                String appName = data.getString("cev_app_name");
                String key = appName + "_" + eventName;

                String originalTime = (String) data.get("cev_timestamp");
                // Parses with the clock's UTC pattern, so a timestamp in another format throws
                // ParseException and ends the rewrite of this file.
                long time = clock.parseDateInMilliseconds(originalTime) + diffInMilliseconds;
                // Events whose shifted time is not before now are not written, so they are gone
                // once the old file is deleted below.
                if (clock.currentTimeMilliseconds() > time) {

                    String newTimestamp = clock.formattedUTC(new Date(time));

                    data.put("cev_original_timestamp", originalTime);
                    data.put("cev_timestamp", newTimestamp);
                    // Counts per appName_eventName key, e.g. app "a" and event "b" give "a_b".
                    if (countedEvents.containsKey(key)) {
                        countedEvents.put(key, countedEvents.get(key) + 1);
                    } else {
                        countedEvents.put(key, 1);
                    }
                    // The whole event object is written, with the data fields changed in place
                    // above.
                    batchFileWriter.writeEvent(event.toString());
                }
            }
        } finally {
            batchFileWriter.close();
            //Delete the old file
            batchFile.delete();
            // The map is shared across files, so it is emptied once this file's counts are out.
            for (Map.Entry<String, Integer> countedEvent : countedEvents.entrySet()) {
                // Names look like FixBatchesCreatedBeforeTimeSynced.a_b for app a and event b,
                // each with that file's count.
                metrics.count("FixBatchesCreatedBeforeTimeSynced." + countedEvent.getKey(), countedEvent.getValue());
            }
            countedEvents.clear();
        }
    }

}
