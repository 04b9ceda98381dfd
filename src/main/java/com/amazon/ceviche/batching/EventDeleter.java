package com.amazon.ceviche.batching;

import com.amazon.ceviche.storage.EventDao;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.List;

import org.apache.commons.collections4.ListUtils;

/**
 * Deletes batched events from storage on behalf of the batchers.
 */
class EventDeleter {
    private static final String TAG = EventDeleter.class.getSimpleName();
    private final String pipeline;

    public EventDeleter(String pipeline) {
        this.pipeline = pipeline;
    }

    /**
     * Given a collection of ids, deletes them from storage
     *
     * @param batcher   the name of the calling batcher, used for logging
     * @param eventsDao the events storage
     * @param ids       the ids of the events to delete
     * @return number deleted
     */
    public int delete(String batcher, EventDao eventsDao, List<Integer> ids) {
        Logg.d(TAG, "deleter[pipeline=" + pipeline + ", batcher=" + batcher + "]/start");
        int deletedEventsCount = 0;
        // With no ids, the DAO is not called and no deletion metric is recorded.
        if (ids.size() > 0) {
            // Ids are removed in chunks of at most 500 per DAO call. For example, 1201 ids become
            // calls of 500, 500 and 201.
            List<List<Integer>> partition = ListUtils.partition(ids, 500);
            for (List<Integer> idsToDelete : partition) {
                // The result is the sum of the counts the DAO reports, not ids.size().
                deletedEventsCount += eventsDao.removeEventIds(idsToDelete.toArray(new Integer[]{}));
            }
            Logg.d(TAG, "deleter[pipeline=" + pipeline + ", batcher=" + batcher + "]: deleted %d events", deletedEventsCount);
            M.count(TAG + "." + pipeline + ".NumDeletedEvents", deletedEventsCount);
        } else {
            Logg.d(TAG, "deleter[pipeline=" + pipeline + ", batcher=" + batcher + "]: There are no events to delete");
        }
        Logg.d(TAG, "deleter[pipeline=" + pipeline + ", batcher=" + batcher + "]/end");
        return deletedEventsCount;
    }

}
