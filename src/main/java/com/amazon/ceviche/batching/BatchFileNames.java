/*
 * Builds batch file names as pipeline-bucket-id-timestamp.json.gz and reads the parts back, and it
 * also accepts a second form with no pipeline prefix. filenameReady turns a Batch into a name.
 * isBatchFile accepts a name that fits either form. Each of the other parsers first picks a
 * pattern by checking whether the name starts with one of the two pipeline labels, then matches
 * the whole name and reads numbered groups. The two patterns number their groups differently, so
 * each parser uses different indexes for each form.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.pipelines.Pipeline;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BatchFileNames
{

	// <pipeline>-<bucket>-<batch id>-<timestamp>.json.gz
	private static final String FORMAT_READY_FILENAME = "%s-%s-%d-%d.json.gz";
	/**
	 * Matches one or more word-character segments joined by dots, such as foo.bar_2. A bucket
	 * containing a hyphen can never match, because the hyphen is the field separator. The nested
	 * group takes one group number in each pattern below.
	 */
	private static final String PACKAGE_NAME_REGEX = "([\\w]+(\\.[\\w][\\w\\d_]*)*)";
	private static final String PIPELINE_NAME_REGEX = "(" + Pipeline.ASAP.getLabel() + "|" + Pipeline.MINUTELY.getLabel() + ")";
	/**
	 * Groups: 1 is the package, 2 its last dotted segment, 3 the id and 4 the timestamp. Nineteen
	 * digits fit every long, but a 19-digit value above Long.MAX_VALUE still matches and then
	 * makes Long.valueOf throw NumberFormatException.
	 */
	private static final Pattern PATTERN_READY_FILENAME_NO_PIPELINE = Pattern.compile( PACKAGE_NAME_REGEX + "-([\\d]{1,19})-([\\d]{1,19}).json.gz");
	/**
	 * Groups: 1 is the pipeline label, 2 the package, 3 its last dotted segment, 4 the id and 5
	 * the timestamp. That is why the parsers below use indexes one higher for this form than for
	 * the no-pipeline pattern.
	 */
	private static final Pattern PATTERN_READY_FILENAME_PIPELINER = Pattern.compile( PIPELINE_NAME_REGEX + "-" + PACKAGE_NAME_REGEX + "-([\\d]{1,19})-([\\d]{1,19}).json.gz");

	// Util class, should not be instantiated
	private BatchFileNames()
	{
	}

	public static String filenameReady( Batch batch )
	{
		String pipeline = batch.getPipeline();
		String bucket = batch.getBucket();
		long id = batch.getId();
		long timestamp = batch.getTimestamp();
		// Locale.US keeps %d in ASCII digits whatever the device locale, so the name still fits
		// the digit groups of the patterns. Example: bucket foo.bar, id 7 and timestamp 1500 give
		// <pipeline>-foo.bar-7-1500.json.gz.
		String filename = String.format( Locale.US, FORMAT_READY_FILENAME, pipeline, bucket, id, timestamp );
		return filename;
	}

	public static boolean isBatchFile( String filename )
	{
		if ( filename == null )
		{
			return false;
		}
		Matcher matcherNoPipeline = PATTERN_READY_FILENAME_NO_PIPELINE.matcher( filename );
		Matcher matcherPipeline = PATTERN_READY_FILENAME_PIPELINER.matcher( filename );
		// matches() requires the whole name to fit, so any extra suffix after .json.gz makes this
		// false.
		return matcherNoPipeline.matches() || matcherPipeline.matches();
	}

	public static String pipelineName( String filename )
	{
		String pipeline;
		// A name without a pipeline prefix, and a prefixed name that fails the full pattern, both
		// fall back to the minutely label.
		if( !hasPipeline( filename ) )
		    pipeline = Pipeline.MINUTELY.getLabel();
		else
		{
			Matcher matcher = PATTERN_READY_FILENAME_PIPELINER.matcher( filename );
			if ( !matcher.matches() )
			{
				pipeline = Pipeline.MINUTELY.getLabel();
			}
			else
			{
				pipeline = String.valueOf( matcher.group( 1 ) );
			}
		}

		return pipeline;
	}

	public static String packageName( String filename )
	{
		String packageName;
		// Returns null when the chosen pattern does not match; only the prefix check decides which
		// pattern is tried.
		if( !hasPipeline(filename) )
		{
			Matcher matcher = PATTERN_READY_FILENAME_NO_PIPELINE.matcher(filename);
			if (!matcher.matches())
			{
				packageName = null;
			}
			else
			{
				packageName = String.valueOf(matcher.group(1));
			}
		}
		else
		{
			Matcher matcher = PATTERN_READY_FILENAME_PIPELINER.matcher(filename);
			if (!matcher.matches())
			{
				packageName = null;
			}
			else
			{
				packageName = String.valueOf(matcher.group(2));
			}
		}
		return packageName;
	}

	public static Long id( String filename)
	{
		Long result;

		if( !hasPipeline(filename) )
		{
			Matcher matcher = PATTERN_READY_FILENAME_NO_PIPELINE.matcher(filename);
			if (!matcher.matches())
			{
				result = null;
			}
			else
			{
				// In the no-pipeline pattern group 3 is the id, while in the pipeline pattern
				// group 3 is the package's nested segment.
				result = Long.valueOf(matcher.group(3));
			}
		}
		else
		{
			Matcher matcher = PATTERN_READY_FILENAME_PIPELINER.matcher(filename);
			if (!matcher.matches())
			{
				result = null;
			}
			else
			{
				result = Long.valueOf(matcher.group(4));
			}
		}
		return result;
	}

	public static Long timestamp( String filename )
	{
		Long result;

		if( !hasPipeline(filename) )
		{
			Matcher matcher = PATTERN_READY_FILENAME_NO_PIPELINE.matcher(filename);
			if (!matcher.matches())
			{
				result = null;
			}
			else
			{
				// Group 4 is the timestamp here but the id in the pipeline pattern.
				result = Long.valueOf(matcher.group(4));
			}
		}
		else
		{
			Matcher matcher = PATTERN_READY_FILENAME_PIPELINER.matcher(filename);
			if (!matcher.matches())
			{
				result = null;
			}
			else
			{
				result = Long.valueOf(matcher.group(5));
			}
		}

		return result;
	}

	private static boolean hasPipeline( String filename )
	{
		// The form is chosen by prefix alone, so a no-pipeline name whose bucket starts with a
		// label is parsed with the pipeline pattern and yields null or the minutely default. A
		// null filename throws NullPointerException here, so every parser except isBatchFile needs
		// a non-null name.
		return filename.startsWith( Pipeline.ASAP.getLabel()) || filename.startsWith( Pipeline.MINUTELY.getLabel());
	}
}
