/*
 * Builds the Room event database under DB_NAME, registering four migrations so a file from an
 * older schema version is upgraded in place.
 */
package com.amazon.ceviche.storage;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public class StorageModule {

  public static final String DB_NAME = "ceviche_events.db";

  EventDatabase provideEventDatabase(final Context context) {
    RoomDatabase.Builder<EventDatabase> eventDatabaseBuilder =
        Room.databaseBuilder(
            context,
            EventDatabase.class,
            DB_NAME);

    // Room chains these, so a version 1 file runs each step in turn.
    eventDatabaseBuilder.addMigrations(EventDatabase.MIGRATION_1_2);
    eventDatabaseBuilder.addMigrations(EventDatabase.MIGRATION_2_3);
    eventDatabaseBuilder.addMigrations(EventDatabase.MIGRATION_3_4);
    eventDatabaseBuilder.addMigrations(EventDatabase.MIGRATION_4_5);

    return eventDatabaseBuilder.build();
  }

}
