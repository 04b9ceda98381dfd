/*
 * Cleans the batch directory in two steps: unrecognized files are removed first, then batch files
 * whose name-encoded timestamp is at or before the expiry cutoff. deleteInvalidBatches lists both
 * groups through the filters in BatchFileUtils and hands each group to its own private method.
 * Both methods record a count metric.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.ceviche.time.Clock;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Deletes unrecognized files and expired batch files from the batch directory.
 */
public class InvalidBatchDeleter {
    private static final String TAG = InvalidBatchDeleter.class.getSimpleName();
    private final Clock clock;
    private final Configuration configuration;
    private final File directory;

    InvalidBatchDeleter(Clock clock, Configuration configuration, File directory) {
        this.clock = clock;
        this.configuration = configuration;
        this.directory = directory;
    }

    /**
     * Delete all invalid files: files not recognized as batch files
     * and batch files whose timestamp is past the expiration cutoff.
     */
    public void deleteInvalidBatches() {
        // File.listFiles returns null when the path is not a directory or cannot be read, so null
        // becomes an empty array and the rest runs with nothing to delete.
        File[] batchFiles = directory.listFiles(BatchFileUtils.FILTER_BATCH_FILES);
        if (batchFiles == null) {
            batchFiles = new File[]{};
        }
        File[] unrecognizedFiles = directory.listFiles(BatchFileUtils.FILTER_FILE_NOT_RECOGNIZED);
        // Only this null case records an error metric; a null batch file list is replaced
        // silently.
        if (unrecognizedFiles == null) {
            unrecognizedFiles = new File[]{};
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Batch directory " + directory + " list unrecognized files is null.");
            }
            M.error(TAG + ".NullUnrecognizedFilesList");
        }

        // Arrays.sort on objects is stable, so after the second sort the files are ordered by id,
        // and files with the same id stay in timestamp order.
        Arrays.sort(batchFiles, BatchFileUtils.SORT_BY_TIMESTAMP_ASCENDING);
        Arrays.sort(batchFiles, BatchFileUtils.SORT_BY_ID_ASCENDING);

        List<File> metricBatches = new LinkedList<>(Arrays.asList(batchFiles));

        deleteUnrecognizedFiles(unrecognizedFiles);
        deleteExpiredBatches(metricBatches);
    }

    private void deleteUnrecognizedFiles(File[] files) {
        if (files.length > 0 && Logg.isDebugLoggable()) {
            Logg.d(TAG, "Deleting " + files.length + " unrecognized files...");
        }
        int count = 0;
        for (File file : files) {
            file.delete();
            count += 1;
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Deleted unrecognized file '" + file + "'");
            }
        }
        M.count(TAG + ".UnrecognizedFileCount", count);
    }

    private void deleteExpiredBatches(List<File> metricBatches) {
        // For example, 3,600 configured seconds becomes 3,600,000 ms; with a clock reading of
        // 10,000,000 ms, any batch stamped at 6,400,000 or earlier is deleted.
        long maxAge = TimeUnit.MILLISECONDS.convert(configuration.batchExpirationSeconds(), TimeUnit.SECONDS);
        long cutoff = clock.currentTimeMilliseconds() - maxAge;

        int expired = 0;
        for (File batchFile : metricBatches) {
            // The age comes from the timestamp encoded in the file name, not from the file
            // system's modification time.
            long modifiedOn = BatchFileNames.timestamp(batchFile.getName());
            // The comparison is inclusive, so a batch stamped exactly at the cutoff is deleted.
            if (modifiedOn <= cutoff) {
                batchFile.delete();
                expired += 1;
                // Batches whose name contains RemoteFRO also add to their own counter.
                if (batchFile.getName().contains("RemoteFRO")) {
                    M.count("InvalidBatchDeleted.RemoteFRO");
                }
                if (Logg.isDebugLoggable()) {
                    Logg.d(TAG, "Deleted expired batch '" + batchFile + "' ... timestamp=" + modifiedOn + " ... cutoff=" + cutoff);
                }
            }
        }
        M.count(TAG + ".ExpiredBatchesCount", expired);
    }
}
