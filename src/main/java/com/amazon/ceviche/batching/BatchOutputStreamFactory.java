package com.amazon.ceviche.batching;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class BatchOutputStreamFactory
{

	/**
	 * Creates the output stream that writes to the given batch file
	 */
	public OutputStream create( File batchFile ) throws IOException
	{
		// FileOutputStream truncates any existing file at this path. The gzip wrapper matches the
		// .json.gz names, and the caller owns closing the stream.
		return new GZIPOutputStream( new FileOutputStream( batchFile ) );
	}

}
