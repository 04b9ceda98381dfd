package com.amazon.ceviche.batching;

import com.amazon.p11.spy.nuts.and.bolts.ByteStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Deserializes compressed batch file contents.
 * <p>
 * This class is not thread-safe, so clients need to make synchronization if needed across multiple threads.
 */
public class BatchFileDeserializer {

    /**
     * The stream and the 2 KiB buffer are reused across calls. This shared state is why instances
     * must not be used from several threads at once.
     */
    private final ByteStream stream = new ByteStream();
    private byte[] bytes = new byte[2 * 1024];

    /**
     * Deserialize a compressed batch file into a string.
     *
     * @param file File containing compressed batch contents.
     * @return The decompressed batch contents as UTF-8 text.
     * @throws IOException If there's an issue reading the file or deserializing its contents.
     */
    public String deserialize(File file) throws IOException {

        // A file that is not gzip data fails here with an IOException before anything is read.
        try (FileInputStream fis = new FileInputStream(file);
             GZIPInputStream gis = new GZIPInputStream(fis)) {
            int length;

            while ((length = gis.read(bytes)) != -1) {
                stream.write(bytes, 0, length);
            }

            return stream.toString("UTF-8");

        } finally {
            // Runs on both success and failure, so content from one file is never returned with
            // the next.
            stream.reset();
        }
    }
}
