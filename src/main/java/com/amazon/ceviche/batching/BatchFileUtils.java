/*
 * Shared FileFilter and Comparator instances for scanning batch files. The filters select regular
 * files whose names BatchFileNames recognizes, optionally limited to one pipeline, or select the
 * entries it does not recognize. The comparators order batch files by the id or the timestamp
 * parsed from their names.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.pipelines.Pipeline;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

public class BatchFileUtils
{

	public static final FileFilter FILTER_BATCH_FILES = new FileFilter()
	{

		@Override
		public boolean accept( File pathname )
		{
			return pathname.isFile() && BatchFileNames.isBatchFile( pathname.getName() );
		}
	};

	public static final FileFilter FILTER_ASAP_BATCH_FILES = new FileFilter()
	{
		@Override
		public boolean accept( File pathname )
		{
			return pathname.isFile() && BatchFileNames.isBatchFile( pathname.getName() ) && Pipeline.ASAP.getLabel().equals(BatchFileNames.pipelineName(pathname.getName()));
		}
	};

	public static final FileFilter FILTER_MIN_BATCH_FILES = new FileFilter()
	{
		@Override
		public boolean accept( File pathname )
		{
			// pipelineName falls back to the minutely label, so batch files named without a
			// pipeline prefix pass this filter and never pass the ASAP one.
			return pathname.isFile() && BatchFileNames.isBatchFile( pathname.getName() ) && Pipeline.MINUTELY.getLabel().equals(BatchFileNames.pipelineName(pathname.getName()));
		}
	};

	public static final FileFilter FILTER_FILE_NOT_RECOGNIZED = new FileFilter()
	{

		@Override
		public boolean accept( File pathname )
		{
			// Directories and other non-regular entries are reported as unrecognized too.
			if ( !pathname.isFile() )
			{
				return true;
			}

			return !BatchFileNames.isBatchFile( pathname.getName() );
		}
	};

	public static final Comparator<File> SORT_BY_ID_ASCENDING = new Comparator<File>()
	{

		@Override
		public int compare( File lhs, File rhs )
		{
			// id returns null for a name that does not parse, and compareTo then throws
			// NullPointerException, so sort only lists that have already passed a batch-file
			// filter.
			Long lhId = BatchFileNames.id( lhs.getName() );
			Long rhId = BatchFileNames.id( rhs.getName() );
			return lhId.compareTo( rhId );
		}
	};

	public static final Comparator<File> SORT_BY_TIMESTAMP_ASCENDING = new Comparator<File>()
	{

		@Override
		public int compare( File lhs, File rhs )
		{
			// The same precondition holds here: an unparseable name gives a null timestamp and the
			// comparison throws.
			Long lhTimestamp = BatchFileNames.timestamp( lhs.getName() );
			Long rhTimestamp = BatchFileNames.timestamp( rhs.getName() );
			return lhTimestamp.compareTo( rhTimestamp );
		}
	};

	// Util class, should not be instantiated
	private BatchFileUtils()
	{
	}
}
