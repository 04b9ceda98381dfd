package com.amazon.ceviche.storage;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The service's event store: the single `events` table at schema version 5. Each migration adds
 * what its version brought, so a database of any earlier version ends at the schema that
 * {@link EventDatabase_Impl} validates.
 */
@Database(entities = {EventEntity.class}, version = 5, exportSchema = false)
public abstract class EventDatabase extends RoomDatabase {

    /**
     * Version 2 routes events: their name and bucket.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `events` ADD COLUMN `event_name` TEXT");
            database.execSQL("ALTER TABLE `events` ADD COLUMN `bucket` TEXT");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_events_event_name` ON `events` (`event_name`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_events_bucket` ON `events` (`bucket`)");
        }
    };

    /**
     * Version 3 adds the pipeline.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `events` ADD COLUMN `pipeline` TEXT");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_events_pipeline` ON `events` (`pipeline`)");
        }
    };

    /**
     * Version 4 adds the runtime uuid, for timestamp repair, and the flags.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `events` ADD COLUMN `runtime_uuid` TEXT");
            database.execSQL("ALTER TABLE `events` ADD COLUMN `flags` INTEGER");
        }
    };

    /**
     * Version 5 adds the directed profile id.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `events` ADD COLUMN `directed_profile_id` TEXT");
        }
    };

    public abstract EventDao eventsDao();
}
