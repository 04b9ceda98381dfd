package com.amazon.ceviche.storage;

import android.database.Cursor;

import java.util.List;

/**
 * DAO (Data Access Object) interface so that ceviche can access and query events from db.
 * In addition to the standard insert, query, delete, update and counting operations,
 * it offers filtering and grouping of events.
 */
public interface EventDao {

    /**
     * Insert one or more EventEntities into database
     * @param eventEntities
     * @return list of db row ids corresponding to each inserted entity
     */
    List<Long> insert(EventEntity... eventEntities);

    /**
     * Find an event by the eventId
     * @param eventId
     * @return EventEntity
     */
    EventEntity findEventByEventId(String eventId);

    /**
     * Find the distinct buckets of the given pipeline, leaving out the given buckets
     * @param pipeline
     * @param excludedBuckets buckets that other batchers handle
     */
    List<String> getDistinctBuckets(String pipeline, String[] excludedBuckets);

    /**
     * Get count for the events that reference this particular pipeline name.
     * @param targetPipeline the name of the pipeline
     * @return the count of the events that reference this pipeline.
     */
    int getCountForPipeline(String targetPipeline);

    /**
     * Find all events in bucket.
     * @param eventName
     * @param bucket
     * @return Cursor object for iterating through events. The Caller is responsible for
     *         closing the Cursor when done.
     */
    Cursor findEventsByBucket(String eventName, String bucket);

    /**
     * Find all events in bucket by pipeline.
     * @param bucket
     * @param pipeline
     * @return Cursor object for iterating through events. The Caller is responsible for
     *         closing the Cursor when done.
     */
    Cursor findEventsByBucketAndPipeline(String bucket, String pipeline, int maxEventsPerRecord);

    /**
     * Find all events in bucket by pipeline name that match the the list of event names.
     * @param bucket
     * @param pipeline
     * @param eventsNamesList
     * @return Cursor object for iterating through events. The Caller is responsible for
     *         closing the Cursor when done.
     */
    Cursor findEventsByBucketAndPipelineAndEventNamesList(String bucket, String pipeline,
                                                    String[] eventsNamesList, int maxEventsPerRecord);

    /**
     * Find events that are in the bucket minus the eventName.
     * @param bucket
     * @param eventName
     * @param pipeline
     * @param maxEventsPerRecord
     * @return Cursor object for iterating through the events.
     */
    Cursor findEventsByBucketExcludingEventNameAndPipeline(String bucket, String eventName,
                                                           String pipeline, int maxEventsPerRecord);

    /**
     * Find all events in bucket matching eventName and pipeline.
     * @param bucket
     * @param eventName
     * @param pipeline
     */
    Cursor findEventsByBucketAndEventNameAndPipeline(String bucket, String eventName,
      String pipeline);

    /**
     * Remove events with eventIds in the given list.
     * @param eventIdsList
     * @return the number of ids removed.
     */
    int removeEventIds(Integer[] eventIdsList);

    /**
     * return number of events that exist in the bucket minus the given eventName.
     * @param bucket
     * @param eventName
     * @return number of events
     */
    int eventsForBucketExcludingEventName(String bucket, String eventName);

    /**
     * return number of events in the bucket whose name is in eventNamesList
     * @param bucket
     * @param eventNamesList
     * @return number of events in bucket with a name in the eventNamesList
     */
    int eventsByBucketAndEventNamesList(String bucket, String[] eventNamesList);

    /**
     * return number of events that exists for bucket id
     * @param bucket
     * @return number of events for bucket
     */
    int eventsForBucket(String bucket);

    /**
     * Delete expired events.
     * @param timeStamp
     * @return the number of events that where deleted due to being expired.
     */
    int deleteExpiredEvents(long timeStamp);

    /**
     * Returns a Cursor, so CursorIterator can walk it; that iterator never closes it, leaving the
     * close to whoever called this method.
     */
    Cursor getEventsToUpdate(long timeStamp);

    /**
     * Rewrites the tracked timestamp and the serialized event of the event with this eventId.
     */
    void updateEvent(String eventId, Long newTrackedTimestamp, String event);
}
