/*
 * Runs every EventDao operation as SQL on the `events` table through the RoomDatabase it was built
 * with. Row and count queries acquire a RoomSQLiteQuery, bind values by position through the
 * null-aware bindLong and bindString helpers, and read the cursor. The count helper and
 * findEventByEventId close the cursor and release the statement themselves; the Cursor methods go
 * through query and hand the open cursor to the caller. Inserts, deletes and updates each run in
 * their own transaction, so a failing statement leaves the table unchanged. For array arguments
 * the SQL text gets one ? per element.
 */
package com.amazon.ceviche.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link EventDao} over Room, written in the style of Room's generated code. Every value is a
 * bound parameter. Cursor queries select whole rows in tracked-time order.
 */
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and the column-by-column binding of an EventEntity; insert() goes
   * through it.
   */
  private final EntityInsertionAdapter<EventEntity> __insertionAdapterOfEventEntity;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(__db) {
      @Override
      public String createQuery() {
        // The 15 columns here line up with bind positions 1 to 15 below, so adding a column means
        // changing both. With OR ABORT a constraint violation throws, and insert() then rolls back
        // the whole batch.
        return "INSERT OR ABORT INTO `events` (`_auto_id`,`event_id`,`event_tracked_timestamp`,`event_received_timestamp`,`event_app_package_name`,`event`,`event_byte_size`,`event_compressed_byte_size`,`event_encoded_byte_size`,`directed_profile_id`,`runtime_uuid`,`event_name`,`bucket`,`pipeline`,`flags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventEntity value) {
        // A null id binds SQL NULL rather than 0.
        bindLong(stmt, 1, value.id == null ? null : value.id.longValue());
        bindString(stmt, 2, value.eventId);
        bindLong(stmt, 3, value.eventTrackedTimestamp);
        bindLong(stmt, 4, value.eventReceivedTimestamp);
        bindString(stmt, 5, value.appPackageName);
        bindString(stmt, 6, value.event);
        bindLong(stmt, 7, value.byteSize);
        bindLong(stmt, 8, value.compressedByteSize);
        bindLong(stmt, 9, value.encodedByteSize);
        bindString(stmt, 10, value.directedProfileId);
        bindString(stmt, 11, value.runtimeUUID);
        bindString(stmt, 12, value.eventName);
        bindString(stmt, 13, value.bucket);
        bindString(stmt, 14, value.pipeline);
        bindLong(stmt, 15, value.flags);
      }
    };
  }

  /**
   * Returns the new row ids in the order of the arguments. If any row fails,
   * setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted in
   * this call.
   */
  @Override
  public List<Long> insert(final EventEntity... eventEntities) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfEventEntity.insertAndReturnIdsList(eventEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EventEntity findEventByEventId(final String eventId) {
    // LIMIT 1 with no ORDER BY: if several rows share the event_id, SQLite decides which one comes
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE event_id = ? LIMIT 1", 1);
    bindString(_statement, 1, eventId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? toEntity(_cursor) : null;
    } finally {
      // Closing and releasing happen in finally, so they run even when mapping throws; the
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getDistinctBuckets(final String pipeline, final String[] excludedBuckets) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT bucket FROM events WHERE pipeline = ? AND bucket NOT IN (");
    // Example: excludedBuckets {"a","b"} gives NOT IN (?,?) and 3 parameters, with pipeline at 1
    // and the buckets at 2 and 3. An empty array gives NOT IN (), which SQLite accepts and which
    // excludes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, excludedBuckets.length);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 1 + excludedBuckets.length);
    bindString(_statement, 1, pipeline);
    bindStrings(_statement, 2, excludedBuckets);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountForPipeline(final String targetPipeline) {
    return count("SELECT COUNT(*) FROM events WHERE pipeline = ?", targetPipeline);
  }

  @Override
  public Cursor findEventsByBucket(final String eventName, final String bucket) {
    // The method takes (eventName, bucket) but the SQL wants bucket first, so the array swaps
    // them.
    return query("SELECT * FROM events WHERE bucket = ? AND event_name = ? ORDER BY event_tracked_timestamp, _auto_id",
        new Object[] {bucket, eventName});
  }

  @Override
  public Cursor findEventsByBucketAndPipeline(final String bucket, final String pipeline,
      final int maxEventsPerRecord) {
    // The limit is cast to long because query binds only Long values as numbers; an Integer here
    // would hit the String cast and throw ClassCastException.
    return query("SELECT * FROM events WHERE bucket = ? AND pipeline = ? ORDER BY event_tracked_timestamp, _auto_id LIMIT ?",
        new Object[] {bucket, pipeline, (long) maxEventsPerRecord});
  }

  @Override
  public Cursor findEventsByBucketAndPipelineAndEventNamesList(final String bucket,
      final String pipeline, final String[] eventsNamesList, final int maxEventsPerRecord) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM events WHERE bucket = ? AND pipeline = ? AND event_name IN (");
    StringUtil.appendPlaceholders(_stringBuilder, eventsNamesList.length);
    _stringBuilder.append(") ORDER BY event_tracked_timestamp, _auto_id LIMIT ?");
    // Example: two names give 5 arguments, in the order bucket, pipeline, name1, name2, with the
    // limit last to match the trailing LIMIT ?.
    final Object[] _args = new Object[3 + eventsNamesList.length];
    _args[0] = bucket;
    _args[1] = pipeline;
    System.arraycopy(eventsNamesList, 0, _args, 2, eventsNamesList.length);
    _args[_args.length - 1] = (long) maxEventsPerRecord;
    return query(_stringBuilder.toString(), _args);
  }

  @Override
  public Cursor findEventsByBucketExcludingEventNameAndPipeline(final String bucket,
      final String eventName, final String pipeline, final int maxEventsPerRecord) {
    // Rows whose event_name is NULL are left out, since NULL <> ? is never true in SQL.
    return query("SELECT * FROM events WHERE bucket = ? AND event_name <> ? AND pipeline = ? ORDER BY event_tracked_timestamp, _auto_id LIMIT ?",
        new Object[] {bucket, eventName, pipeline, (long) maxEventsPerRecord});
  }

  @Override
  public Cursor findEventsByBucketAndEventNameAndPipeline(final String bucket,
      final String eventName, final String pipeline) {
    return query("SELECT * FROM events WHERE bucket = ? AND event_name = ? AND pipeline = ? ORDER BY event_tracked_timestamp, _auto_id",
        new Object[] {bucket, eventName, pipeline});
  }

  @Override
  public int removeEventIds(final Integer[] eventIdsList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM events WHERE _auto_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, eventIdsList.length);
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Integer _item : eventIdsList) {
      bindLong(_stmt, _argIndex++, _item == null ? null : _item.longValue());
    }
    return executeUpdateDelete(_stmt);
  }

  @Override
  public int eventsForBucketExcludingEventName(final String bucket, final String eventName) {
    // As with <> elsewhere here, rows with a NULL event_name are not counted.
    return count("SELECT COUNT(*) FROM events WHERE bucket = ? AND event_name <> ?", bucket, eventName);
  }

  @Override
  public int eventsByBucketAndEventNamesList(final String bucket, final String[] eventNamesList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM events WHERE bucket = ? AND event_name IN (");
    StringUtil.appendPlaceholders(_stringBuilder, eventNamesList.length);
    _stringBuilder.append(")");
    // All arguments are strings here, so the String-only count helper can bind them: bucket at 1,
    // names from 2 on.
    final String[] _args = new String[1 + eventNamesList.length];
    _args[0] = bucket;
    System.arraycopy(eventNamesList, 0, _args, 1, eventNamesList.length);
    return count(_stringBuilder.toString(), _args);
  }

  @Override
  public int eventsForBucket(final String bucket) {
    return count("SELECT COUNT(*) FROM events WHERE bucket = ?", bucket);
  }

  @Override
  public int deleteExpiredEvents(final long timeStamp) {
    // Deletes only rows strictly older than timeStamp; a row with a NULL event_tracked_timestamp
    // is kept, since NULL < ? is not true.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM events WHERE event_tracked_timestamp < ?");
    _stmt.bindLong(1, timeStamp);
    return executeUpdateDelete(_stmt);
  }

  @Override
  public Cursor getEventsToUpdate(final long timeStamp) {
    // timeStamp autoboxes to Long, so query binds it as a number.
    return query("SELECT * FROM events WHERE event_tracked_timestamp < ? ORDER BY event_tracked_timestamp, _auto_id",
        new Object[] {timeStamp});
  }

  @Override
  public void updateEvent(final String eventId, final Long newTrackedTimestamp, final String event) {
    // Changes every row with this event_id and returns nothing, so a caller cannot tell whether
    // any row matched. A null newTrackedTimestamp stores NULL.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE events SET event_tracked_timestamp = ?, event = ? WHERE event_id = ?");
    bindLong(_stmt, 1, newTrackedTimestamp);
    bindString(_stmt, 2, event);
    bindString(_stmt, 3, eventId);
    executeUpdateDelete(_stmt);
  }

  /**
   * Used by the delete and update methods: runs one compiled statement in a transaction and
   * returns the affected row count. An exception skips setTransactionSuccessful, so endTransaction
   * rolls back.
   */
  private int executeUpdateDelete(final SupportSQLiteStatement _stmt) {
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds every argument as a string from position 1 and reads column 0 of the first row. COUNT(*)
   * always yields one row, so the 0 fallback covers only an empty cursor.
   */
  private int count(final String _sql, final String... _args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    bindStrings(_statement, 1, _args);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The caller closes the returned cursor.
   */
  private Cursor query(final String _sql, final Object[] _args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    for (int _i = 0; _i < _args.length; _i++) {
      // Dispatches by type: Long binds as a number and anything else is cast to String. A null
      // argument therefore binds NULL, and any other type throws ClassCastException.
      if (_args[_i] instanceof Long) {
        _statement.bindLong(_i + 1, (Long) _args[_i]);
      } else {
        bindString(_statement, _i + 1, (String) _args[_i]);
      }
    }
    return __db.query(_statement);
  }

  /**
   * Looks columns up by name, so it works for any SELECT * column order; a missing column makes
   * getColumnIndexOrThrow throw IllegalArgumentException.
   */
  private static EventEntity toEntity(final Cursor _cursor) {
    final EventEntity _item = new EventEntity();
    _item.id = _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_id")) ? null : _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "_auto_id"));
    _item.eventId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "event_id"));
    _item.eventTrackedTimestamp = getLong(_cursor, "event_tracked_timestamp");
    _item.eventReceivedTimestamp = getLong(_cursor, "event_received_timestamp");
    _item.appPackageName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "event_app_package_name"));
    _item.event = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "event"));
    _item.byteSize = getLong(_cursor, "event_byte_size");
    _item.compressedByteSize = getLong(_cursor, "event_compressed_byte_size");
    _item.encodedByteSize = getLong(_cursor, "event_encoded_byte_size");
    _item.directedProfileId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "directed_profile_id"));
    _item.runtimeUUID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "runtime_uuid"));
    _item.eventName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "event_name"));
    _item.bucket = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bucket"));
    _item.pipeline = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pipeline"));
    _item.flags = getLong(_cursor, "flags");
    return _item;
  }

  /**
   * Keeps SQL NULL as a null Long instead of asking getLong for the value of a NULL column.
   */
  private static Long getLong(final Cursor _cursor, final String _column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, _column);
    return _cursor.isNull(_index) ? null : _cursor.getLong(_index);
  }

  /**
   * SupportSQLiteProgram.bindLong takes a primitive, so a null Long must go through bindNull
   * rather than unboxing into a NullPointerException.
   */
  private static void bindLong(final SupportSQLiteProgram _stmt, final int _index, final Long _value) {
    if (_value == null) {
      _stmt.bindNull(_index);
    } else {
      _stmt.bindLong(_index, _value);
    }
  }

  private static void bindString(final SupportSQLiteProgram _stmt, final int _index, final String _value) {
    if (_value == null) {
      _stmt.bindNull(_index);
    } else {
      _stmt.bindString(_index, _value);
    }
  }

  /**
   * Binds consecutive positions from _first: _first 2 with {"a","b"} binds a at 2 and b at 3.
   */
  private static void bindStrings(final RoomSQLiteQuery _statement, final int _first, final String[] _values) {
    int _argIndex = _first;
    for (String _item : _values) {
      bindString(_statement, _argIndex++, _item);
    }
  }
}
