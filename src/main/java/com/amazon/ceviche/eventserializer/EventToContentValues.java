package com.amazon.ceviche.eventserializer;

import android.content.ContentValues;

import java.util.HashSet;
import java.util.Set;

/**
 * Conversions class to convert a SerializedEvent to a ContentValues and map helper methods to read
 * them out.
 */
public class EventToContentValues {

    /**
     * Renaming a key changes byteSizeForKeys() and makes missing() report values that were written
     * under the old name.
     */
    private static final String KEY_EVENT = "event";
    private static final String KEY_BYTE_SIZE = "byte_size";
    private static final String KEY_COMPRESSED_BYTE_SIZE = "compressed_byte_size";
    private static final String KEY_ENCODED_BYTE_SIZE = "encoded_byte_size";
    private static final String KEY_ID = "id";
    private static final String KEY_TRACKED_TIMESTAMP = "tracked_timestamp";
    private static final String KEY_APP_PACKAGE_NAME = "app_package_name";
    private static final String KEY_FLAGS = "flags";
    private static final String KEY_EVENT_NAME = "event_name";

    /**
     * Takes the contents of the SerializedEvent and convert them into a ContentValues.
     */
    public static ContentValues convert(SerializedEvent serializedEvent) {
        ContentValues values = new ContentValues(6);
        values.put(KEY_EVENT, serializedEvent.getSerialized());
        // Sizes, timestamp and flags are stored as longs, so they are read back with getAsLong.
        values.put(KEY_BYTE_SIZE, serializedEvent.getByteSize());
        values.put(KEY_COMPRESSED_BYTE_SIZE, serializedEvent.getCompressedByteSize());
        values.put(KEY_ENCODED_BYTE_SIZE, serializedEvent.getEncodedByteSize());
        // A null id, package name or event name is stored as null and is later reported by
        // missing().
        values.put(KEY_ID, serializedEvent.getId());
        values.put(KEY_TRACKED_TIMESTAMP, serializedEvent.getTrackedTimestamp());
        values.put(KEY_APP_PACKAGE_NAME, serializedEvent.getAppPackageName());
        values.put(KEY_FLAGS, serializedEvent.getFlags());
        values.put(KEY_EVENT_NAME, serializedEvent.getEventName());
        return values;
    }

    /**
     * Returns the serialized event
     */
    public static String getEvent(ContentValues contentValues) {
        return contentValues.getAsString(KEY_EVENT);
    }

    /**
     * Returns the uncompressed byte size
     */
    public static Long getByteSize(ContentValues contentValues) {
        // getAsLong returns null both for an absent key and for a value that cannot be converted
        // to a long.
        return contentValues.getAsLong(KEY_BYTE_SIZE);
    }

    /**
     * Returns the compressed byte size
     */
    public static Long getCompressedByteSize(ContentValues contentValues) {
        return contentValues.getAsLong(KEY_COMPRESSED_BYTE_SIZE);
    }

    /**
     * Returns the base64 byte size
     */
    public static Long getEncodedByteSize(ContentValues contentValues) {
        return contentValues.getAsLong(KEY_ENCODED_BYTE_SIZE);
    }

    /**
     * Returns the id
     */
    public static String getId(ContentValues contentValues) {
        return contentValues.getAsString(KEY_ID);
    }

    /**
     * Returns the tracked timestamp
     */
    public static Long getTrackedTimestamp(ContentValues contentValues) {
        return contentValues.getAsLong(KEY_TRACKED_TIMESTAMP);
    }

    /**
     * Returns the app package name
     */
    public static String getAppPackageName(ContentValues contentValues) {
        return contentValues.getAsString(KEY_APP_PACKAGE_NAME);
    }

    /**
     * Returns the flags
     */
    public static Long getFlags(ContentValues contentValues) {
        return contentValues.getAsLong(KEY_FLAGS);
    }

    /**
     * Returns the event name
     */
    public static String getEventName(ContentValues contentValues) {
        return contentValues.getAsString(KEY_EVENT_NAME);
    }

    /**
     * Returns the number of characters taken up by the keys of a ContentValues
     * built by {@link #convert(SerializedEvent)}.
     */
    public static long byteSizeForKeys() {
        // Sum of the lengths of all column keys
        return 0
                + KEY_EVENT.length()
                + KEY_BYTE_SIZE.length()
                + KEY_COMPRESSED_BYTE_SIZE.length()
                + KEY_ENCODED_BYTE_SIZE.length()
                + KEY_ID.length()
                + KEY_TRACKED_TIMESTAMP.length()
                + KEY_APP_PACKAGE_NAME.length()
                + KEY_FLAGS.length()
                + KEY_EVENT_NAME.length();
    }

    /**
     * Gets the set of keys missing from the ContentValues.
     */
    public static Set<String> missing(ContentValues contentValues) {
        // All nine keys written by convert are checked, and an empty set means every getter
        // returned a value.
        Set<String> missing = new HashSet<>();

        // Presence is judged through the typed getters, so a key holding an unconvertible value
        // counts as missing, just like an absent one.
        if(getEvent(contentValues) == null) {
            missing.add(KEY_EVENT);
        }

        if(getByteSize(contentValues) == null) {
            missing.add(KEY_BYTE_SIZE);
        }

        if(getCompressedByteSize(contentValues) == null) {
            missing.add(KEY_COMPRESSED_BYTE_SIZE);
        }

        if(getEncodedByteSize(contentValues) == null) {
            missing.add(KEY_ENCODED_BYTE_SIZE);
        }

        if(getId(contentValues) == null) {
            missing.add(KEY_ID);
        }

        if(getTrackedTimestamp(contentValues) == null) {
            missing.add(KEY_TRACKED_TIMESTAMP);
        }

        if(getAppPackageName(contentValues) == null) {
            missing.add(KEY_APP_PACKAGE_NAME);
        }

        if(getFlags(contentValues) == null) {
            missing.add(KEY_FLAGS);
        }

        if(getEventName(contentValues) == null) {
            missing.add(KEY_EVENT_NAME);
        }

        return missing;
    }

    /**
     * Private so the class is used only through its static helpers.
     */
    private EventToContentValues() { }
}
