package com.amazon.ceviche.batching;

import java.io.File;

public class BatchFileFactory {

    private final File directory;

    /**
     * @param directory The output directory of batch files.
     */
    public BatchFileFactory(File directory) {
        this.directory = directory;
    }

    /**
     * Create a batch file reference based on the supplied batch instance.
     *
     * @param batch A batch instance.
     * @return A new batch file reference inside the output directory.
     */
    public File createFile(Batch batch) {
        // Only builds a path inside the output directory. Nothing is created on disk here.
        return new File(directory, BatchFileNames.filenameReady(batch));
    }
}
