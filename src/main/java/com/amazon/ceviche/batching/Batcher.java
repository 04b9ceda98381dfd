package com.amazon.ceviche.batching;

import com.amazon.ceviche.storage.EventDao;

/**
 * BatchingModule decides which implementations each pipeline uses.
 */
public interface Batcher
{

	/**
	 * @param pipeline
	 *     the name of the delivery pipeline that these events are destined for
	 * @param eventDao
	 *     the DAO for access to the events to be batched
	 * @param eventDeleter
	 *     used for deleting events in batches
	 */
	void batch( String pipeline, EventDao eventDao, EventDeleter eventDeleter );

}
