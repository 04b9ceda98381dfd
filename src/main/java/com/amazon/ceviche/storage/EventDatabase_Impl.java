/*
 * Implements the Room database for the single events table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema at version 5, then
 * hands it to the configured SQLite open helper factory. onOpen stores the opened connection and
 * starts invalidation tracking before registered callbacks run. The invalidation tracker watches
 * only the events table. clearAllTables empties that table and compacts the file. eventsDao lazily
 * builds one shared EventDao_Impl per database instance.
 */
package com.amazon.ceviche.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EventDatabase_Impl extends EventDatabase {
  /**
   * Volatile, so the unsynchronized read in eventsDao sees a fully built instance that was written
   * inside the synchronized block.
   */
  private volatile EventDao _eventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is the schema version Room compares with the version stored in the file to decide
    // whether migrations must run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is nullable, matching the boxed and String field types of EventEntity.
        // _auto_id uses AUTOINCREMENT, so SQLite never reuses the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`_auto_id` INTEGER PRIMARY KEY AUTOINCREMENT, `event_id` TEXT, `event_tracked_timestamp` INTEGER, `event_received_timestamp` INTEGER, `event_app_package_name` TEXT, `event` TEXT, `event_byte_size` INTEGER, `event_compressed_byte_size` INTEGER, `event_encoded_byte_size` INTEGER, `directed_profile_id` TEXT, `runtime_uuid` TEXT, `event_name` TEXT, `bucket` TEXT, `pipeline` TEXT, `flags` INTEGER)");
        // Five single-column, non-unique indexes. Their names and columns must match the Index
        // entries built in onValidateSchema, or validation fails.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_event_tracked_timestamp` ON `events` (`event_tracked_timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_event_app_package_name` ON `events` (`event_app_package_name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_event_name` ON `events` (`event_name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_bucket` ON `events` (`bucket`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_pipeline` ON `events` (`pipeline`)");
        // Room stores the schema identity hash in row 42 of this table and checks it on open. The
        // value must equal the first hash string passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c65e9e03fdf2f42712dbc83f92d84ce')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the events table is dropped; each registered callback is then told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a fresh file, so each registered callback sees the new
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first so the invalidation tracker and the callbacks below can
        // reach it through the database object.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(15);
        // _auto_id is the only primary-key column, at position 1. Every other column has position
        // 0, and none is NOT NULL, so a type or nullability change in EventEntity must be mirrored
        // in this map.
        _columnsEvents.put("_auto_id", new TableInfo.Column("_auto_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_tracked_timestamp", new TableInfo.Column("event_tracked_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_received_timestamp", new TableInfo.Column("event_received_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_app_package_name", new TableInfo.Column("event_app_package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_byte_size", new TableInfo.Column("event_byte_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_compressed_byte_size", new TableInfo.Column("event_compressed_byte_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_encoded_byte_size", new TableInfo.Column("event_encoded_byte_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("directed_profile_id", new TableInfo.Column("directed_profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("runtime_uuid", new TableInfo.Column("runtime_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("bucket", new TableInfo.Column("bucket", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("pipeline", new TableInfo.Column("pipeline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("flags", new TableInfo.Column("flags", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected; an empty set is still passed so the TableInfo comparison
        // has a value to compare.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(5);
        _indicesEvents.add(new TableInfo.Index("index_events_event_tracked_timestamp", false, Arrays.asList("event_tracked_timestamp")));
        _indicesEvents.add(new TableInfo.Index("index_events_event_app_package_name", false, Arrays.asList("event_app_package_name")));
        _indicesEvents.add(new TableInfo.Index("index_events_event_name", false, Arrays.asList("event_name")));
        _indicesEvents.add(new TableInfo.Index("index_events_bucket", false, Arrays.asList("bucket")));
        _indicesEvents.add(new TableInfo.Index("index_events_pipeline", false, Arrays.asList("pipeline")));
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        // Reads the actual columns, foreign keys and indexes of the events table from the open
        // file.
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        // Any difference, such as an extra index or a column declared INTEGER instead of TEXT,
        // yields an invalid result whose message prints both the expected and the found shape.
        if (! _infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "events(com.amazon.ceviche.storage.EventEntity).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c65e9e03fdf2f42712dbc83f92d84ce", "194110dd2f887ac4299148ad2fd721a1");
    // Binds the Room callback to the configured database file name and lets the configured factory
    // build the real SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so only writes to events trigger invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any database access.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a Room transaction, so invalidation observers are notified when the
      // transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a FULL WAL checkpoint copies pending pages into the main file. The
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped while an outer caller
      // still holds one. Otherwise it rebuilds the file to release the space of the deleted rows.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventDao eventsDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The second null
    // check inside the lock stops two threads from each building one.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
}
