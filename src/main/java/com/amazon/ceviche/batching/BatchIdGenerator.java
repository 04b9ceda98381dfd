package com.amazon.ceviche.batching;

import com.amazon.p11.spy.preferences.Prefs;

import javax.inject.Inject;

/**
 * Primarily a wrapper around a {@link Prefs#getLong(String, long)} and {@link Prefs#setLong(String, long)}, that provides
 * a {@link BatchIdGenerator#generate()} method that simply increments the batch id and returns the unique incremented value.
 */
public class BatchIdGenerator
{
	public static final String PREFS_KEY_LAST_BATCH_ID = "lastBatchId";

	private final Prefs prefs;

	@Inject
	public BatchIdGenerator( Prefs prefs )
	{
		this.prefs = prefs;
	}

	/**
	 * With nothing stored, the first call stores and returns 1, and the next returns 2. The read
	 * and the write are separate steps with no locking.
	 */
	public long generate()
	{
		long lastBatchId = prefs.getLong( PREFS_KEY_LAST_BATCH_ID, 0L );
		long nextBatchId = lastBatchId + 1;
		prefs.setLong( PREFS_KEY_LAST_BATCH_ID, nextBatchId );
		return nextBatchId;
	}
}
