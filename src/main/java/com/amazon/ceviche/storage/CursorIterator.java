package com.amazon.ceviche.storage;

import android.database.Cursor;

import java.util.Iterator;

/**
 * Utility for iterating over event entities in Cursor
 */
public class CursorIterator implements Iterator<EventEntity> {
    private final Cursor cursor;
    private final ToEventEntity converter;
    public interface ToEventEntity {
        EventEntity convert(Cursor cursor);
    }

    /**
     * construct CursorIterator
     * <br> does not take ownership of Cursor.  Caller is responsible to close when done
     */
    public CursorIterator (Cursor cursor, ToEventEntity converter) {
        this.cursor = cursor;
        this.converter = converter;
    }

    @Override
    public boolean hasNext() {
        // hasNext() moves the cursor, so calling it twice skips a row; each next() must follow
        // exactly one hasNext().
        cursor.moveToNext();
        return !cursor.isAfterLast();
    }

    @Override
    public EventEntity next() {
        // Converts the row hasNext() moved to without advancing.
        return converter.convert(cursor);
    }
}
