/*
 * Streams JSON events into one batch file at a time, shaped as an object {"events":[...]}. open
 * gets the file and its stream from the two factories, then layers a counting stream, a UTF-8
 * writer and a Gson JsonWriter on top. writeEvent writes the object and array header lazily, just
 * before the first event. deleteIfHasNoEvents discards a batch that received no event, and close
 * ends the array and object of a batch that did. The batch, stream and flag fields carry state
 * between these calls, so one instance handles one batch at a time.
 */
package com.amazon.ceviche.batching;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.nuts.and.bolts.CountingOutputStream;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import lombok.Getter;

public class BatchFileWriter
{

	private static final String TAG = BatchFileWriter.class.getSimpleName();

	private final BatchFileFactory batchFileFactory;
	private final BatchOutputStreamFactory batchOutputStreamFactory;
	/**
	 * Set by the first writeEvent and cleared by close. It decides whether the header has been
	 * written and whether deleteIfHasNoEvents removes the file.
	 */
	@Getter
	private boolean hasAtLeastOneEvent = false;
	@Getter
	private File destination;
	private CountingOutputStream countingOutputStream;
	private JsonWriter jsonWriter;

	/** Should be set by calling {@link #open(Batch)} */
	protected Batch batch;

	@Inject
	public BatchFileWriter( BatchFileFactory batchFileFactory, BatchOutputStreamFactory batchOutputStreamFactory )
	{
		this.batchFileFactory = batchFileFactory;
		this.batchOutputStreamFactory = batchOutputStreamFactory;
	}

	public void open( Batch batch )
	{
		this.batch = batch;
		try
		{
			this.destination = batchFileFactory.createFile( batch );
			OutputStream os = batchOutputStreamFactory.create( destination );
			// Everything the JsonWriter emits passes through this counter before it reaches the
			// factory's stream, and getBytesWritten reports the counter.
			this.countingOutputStream = new CountingOutputStream( os );
			this.jsonWriter = new JsonWriter( new OutputStreamWriter( countingOutputStream, StandardCharsets.UTF_8 ) );
		}
		catch ( IOException e )
		{
			// The log and metric are the only signal of failure. jsonWriter can stay unset, and in
			// that case writeEvent drops events.
			Logg.e( TAG, "Couldn't create batch file", e );
			M.error( "BatchFileWriter.open." + e.getClass().getSimpleName() );
		}
	}

	public void close()
	{
		batch = null;
		try
		{
			// These two calls expect writeEvent to have already opened the object and its array.
			jsonWriter.endArray();// close events array
			jsonWriter.endObject();// close batch object
			jsonWriter.close();// close the writer
		}
		catch ( IOException e )
		{
			Logg.e( TAG, "Error closing JSON stream", e );
			M.error( "BatchFileWriter.close." + e.getClass().getSimpleName() );
		}
		finally
		{
			// Cleared in finally, so the next batch opened on this writer writes a fresh header
			// even if closing failed.
			hasAtLeastOneEvent = false;
		}
	}

	public void deleteIfHasNoEvents()
	{
		if ( !hasAtLeastOneEvent )
		{
			Logg.d( TAG, "There are no events in this batch: %d, hence closing and deleting", batch.getId() );
			try
			{
				// Gson's JsonWriter refuses to close a document with nothing written in it.
				// Writing an empty object first lets close succeed and release the file before it
				// is deleted.
				jsonWriter.beginObject();
				jsonWriter.endObject();
				jsonWriter.close();
			}
			catch ( IOException e )
			{
				Logg.e( TAG, "Error closing JSON stream", e );
				M.error( "BatchFileWriter.deleteIfHasNoEvents." + e.getClass().getSimpleName() );
			}

			if ( !destination.delete() )
			{
				Logg.e( TAG, "Failed to delete the batch: %d", batch.getId() );
			}
			batch = null;
		}
	}

	public long getBytesWritten()
	{
		return countingOutputStream.getBytesWritten();
	}

	/**
	 * This is a cheap call to determine the size of the batch on disk,
	 * when likely much written data is still buffered.
	 *
	 * @return size of batch file on disk
	 */
	public long getBatchSizeBytes()
	{
		// File.length also returns 0 for a file that does not exist.
		return destination == null ? 0L : destination.length();
	}

	public void writeEvent( String eventJson )
	{
		// The count rises before the null check, so events dropped for a missing writer are still
		// counted on the batch.
		batch.setNumberOfEvents( batch.getNumberOfEvents() + 1 );
		if ( jsonWriter == null )
		{
			M.error( "BatchFileWriter.DroppedEvent" );
			return;
		}
		try
		{
			if ( !hasAtLeastOneEvent )
			{
				// start file with opening curly brace
				jsonWriter.beginObject();
				// add events label
				jsonWriter.name( "events" );
				// start array
				jsonWriter.beginArray();
				hasAtLeastOneEvent = true;
			}
			// jsonValue inserts the string as raw JSON without parsing it, so eventJson must
			// already be one complete JSON value.
			jsonWriter.jsonValue( eventJson );
			// Flushing after each event pushes buffered characters down into the byte stream, so
			// getBytesWritten keeps up as events are written.
			jsonWriter.flush();
		}
		catch ( IOException e )
		{
			Logg.e( TAG, "Error writing event to JSON stream", e );
			M.error( "BatchFileWriter.writeEvent." + e.getClass().getSimpleName() );
		}
	}

}
