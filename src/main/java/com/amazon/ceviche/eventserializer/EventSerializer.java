package com.amazon.ceviche.eventserializer;

import android.util.Base64;

import com.amazon.ceviche.Event;
import com.amazon.ceviche.Props;
import com.amazon.ceviche.metadata.EventMetadataKeys;
import com.amazon.p11.spy.nuts.and.bolts.ByteStream;
import com.amazon.p11.spy.nuts.and.bolts.CountingOutputStream;
import com.amazon.p11.spy.nuts.and.bolts.FixedBlockingPool;
import com.amazon.p11.spy.nuts.and.bolts.Pre;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/***
 * Class used for serializing a Ceviche Event with gz compression
 */
public class EventSerializer {

  private final FixedBlockingPool<ByteStream> streams;
  private final FixedBlockingPool<CountingOutputStream> countingStreams;
  private final FixedBlockingPool<byte[]> buffers;

  /**
   * Constructs an instance with default settings.
   */
  public EventSerializer() {
      // Defaults to 8 pooled streams and 8 read buffers; the 8 streams are shared by serialize and
      // deserialize, and callers beyond that wait in borrow().
      this(8, 8);
  }

  /**
   * Constructs an instance with custom settings.
   * @param streamCount the number of reusable output streams
   * @param bufferCount the number of reusable read buffers used when deserializing
   */
  public EventSerializer(int streamCount, int bufferCount) {
    ByteStream[] streams = new ByteStream[streamCount];

    for(int i = 0; i < streamCount; i++) {
        streams[i] = new ByteStream();
    }

    this.streams = new FixedBlockingPool<>(streams);

    // One counting stream per output stream, since every serialize call borrows one of each.
    CountingOutputStream[] countingStreams = new CountingOutputStream[streamCount];
    for (int i = 0; i < streamCount; i++) {
        countingStreams[i] = new CountingOutputStream();
    }
    this.countingStreams = new FixedBlockingPool<>(countingStreams);

    byte[][] buffers = new byte[bufferCount][];

    // Each read buffer has a fixed size of 2048 bytes
    for(int i = 0; i < bufferCount; i++) {
      // A payload larger than the buffer is not truncated; deserialize simply runs more loop
      // iterations.
      buffers[i] = new byte[2048];
    }

    this.buffers = new FixedBlockingPool<>(buffers);
  }

  /**
   * Serializes an event by converting an event into a JSON string, then performs
   * gz compression and base 64 encodes the result.
   * @param event the event to serialize
   * @return the serialized event
   */
  public SerializedEvent serialize(final Event event) throws IOException, InterruptedException {
    ByteStream outputStream = streams.borrow();
    CountingOutputStream countingOutputStream = borrowHolding(countingStreams, outputStream);
    final Props props = event.getProps();

    try {
      // Writing through the counting wrapper gives the compressed size without a second pass over
      // the output.
      countingOutputStream.setOutputStream(outputStream);
      // Sizes are in UTF-8 bytes, not characters; for example "é" counts as 2.
      byte[] uncompressedEvent = props.toString().getBytes("UTF-8");

      // Closing the gzip stream writes its trailer, so the pooled stream is read only after this
      // block ends.
      try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(countingOutputStream)) {
        gzipOutputStream.write(uncompressedEvent);
      }

      // Encodes only the first size() bytes of the array returned by toByteArray().
      String serialized = Base64.encodeToString(outputStream.toByteArray(),
              0, outputStream.size(),
              Base64.NO_WRAP);

      long byteSize = uncompressedEvent.length;
      // Counted below the gzip stream, so this includes the gzip header and trailer.
      long compressedByteSize = countingOutputStream.getBytesWritten();
      // Base64 output is ASCII, so its length equals its byte count; 30 compressed bytes encode to
      // 40 characters.
      long encodedByteSize = serialized.length();
      // These casts throw ClassCastException if the props hold a non-String under these keys.
      String id = (String) props.get(EventMetadataKeys.ID);
      String appPackageName = (String) props.get(EventMetadataKeys.APP_NAME);
      long trackedTimestamp = event.getTrackedTimestamp();
      long flags = event.getFlags();

      return SerializedEvent.builder()
              .serialized(serialized)
              .byteSize(byteSize)
              .compressedByteSize(compressedByteSize)
              .encodedByteSize(encodedByteSize)
              .id(id)
              .appPackageName(appPackageName)
              .trackedTimestamp(trackedTimestamp)
              .flags(flags)
              .eventName(event.getName())
              .build();
    } finally {
      // Each stream is reset before it goes back to the pool, so the next borrower starts empty;
      // this also runs when compression throws.
      outputStream.reset();
      streams.release(outputStream);
      countingOutputStream.reset();
      countingStreams.release(countingOutputStream);
    }
  }

  /**
   * Converts a JSONObject into a gz compressed string encoded in Base64
   * @return serialized JSONObject as a gz compressed string encoded in Base64
   */
  public String serialize(JSONObject jsonObject) throws IOException, InterruptedException {
    // Same pipeline as serialize(Event), but returns only the encoded string, with no size
    // bookkeeping.
    ByteStream outputStream = streams.borrow();
    CountingOutputStream countingOutputStream = borrowHolding(countingStreams, outputStream);

    try {
      countingOutputStream.setOutputStream(outputStream);
      byte[] uncompressedEvent = jsonObject.toString().getBytes("UTF-8");

      try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(countingOutputStream)) {
        gzipOutputStream.write(uncompressedEvent);
      }

      return Base64.encodeToString(outputStream.toByteArray(),
              0, outputStream.size(),
              Base64.NO_WRAP);
    } finally {
      outputStream.reset();
      streams.release(outputStream);
      countingOutputStream.reset();
      countingStreams.release(countingOutputStream);
    }
  }

  /**
   * Deserializes an event by decoding base 64 bytes into a byte stream, then
   * performing gz decompression.
   * @param event the serialized event
   * @return the unencoded event
   */
  public String deserialize(final String event) throws IOException, InterruptedException {
    // Null or empty input is rejected before anything is decoded or borrowed.
    Pre.isTrue(event != null && !event.isEmpty(), "event must not be null or empty");

    // Do this before the try blocks to prevent us from borrowing unnecessarily.
    byte[] compressedEventBytes = Base64.decode(event, Base64.NO_WRAP);

    ByteStream outputStream = streams.borrow();
    byte[] buffer = borrowHolding(buffers, outputStream);

    try {
      try (ByteArrayInputStream inputStream = new ByteArrayInputStream(compressedEventBytes);
           GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream)) {
        while (true) {
          // Decompresses one buffer's worth at a time, appending each chunk to the pooled stream.
          int bytesRead = gzipInputStream.read(buffer);

          if (bytesRead == -1) {
            break;
          }

          outputStream.write(buffer, 0, bytesRead);
        }
      }

      // Decoded as UTF-8 to match the encoding used when serializing.
      return outputStream.toString("UTF-8");
    } finally {
      outputStream.reset();
      streams.release(outputStream);
      // The buffer never needs to be reset. The byte array will be overwritten
      // when used again.
      buffers.release(buffer);
    }
  }

  /**
   * Borrows from the pool. If interrupted while waiting, the stream already borrowed goes back to
   * its pool first.
   */
  private <T> T borrowHolding(final FixedBlockingPool<T> pool, final ByteStream held) throws InterruptedException {
    try {
      return pool.borrow();
    } catch (InterruptedException e) {
      streams.release(held);
      throw e;
    }
  }
}
