/*
 * Room entity that maps one row of the events table. Every field is a boxed or String type, so
 * every column accepts NULL. Changing a field, a column name or an index here changes the schema
 * that EventDatabase_Impl creates and checks in onValidateSchema.
 */
package com.amazon.ceviche.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "events",
        indices = { @Index(value = "event_tracked_timestamp"),
                    @Index(value = "event_app_package_name"),
                    @Index(value = "event_name"),
                    @Index(value = "bucket"),
                    @Index(value = "pipeline") })
public class EventEntity {
    // Left null on insert so SQLite assigns the next AUTOINCREMENT id; a non-null value is
    // inserted as given.
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_auto_id") public Integer id;
    @ColumnInfo(name = "event_id") public String eventId;

    @ColumnInfo(name = "event_tracked_timestamp") public Long eventTrackedTimestamp;
    @ColumnInfo(name = "event_received_timestamp") public Long eventReceivedTimestamp;

    @ColumnInfo(name = "event_app_package_name") public String appPackageName;
    @ColumnInfo(name = "event") public String event;
    @ColumnInfo(name = "event_byte_size") public Long byteSize;
    @ColumnInfo(name = "event_compressed_byte_size") public Long compressedByteSize;
    @ColumnInfo(name = "event_encoded_byte_size") public Long encodedByteSize;
    @ColumnInfo(name = "directed_profile_id") public String directedProfileId;
    @ColumnInfo(name = "runtime_uuid") public String runtimeUUID;
    @ColumnInfo(name = "event_name") public String eventName;
    @ColumnInfo(name = "bucket") public String bucket;
    @ColumnInfo(name = "pipeline") public String pipeline;
    // Holds the flags value read from the incoming event; EventPersister passes the same value to
    // both the bucket router and the pipeline router.
    @ColumnInfo(name = "flags") public Long flags;
}
