/*
 * Holds a tracked event: its name, its properties, the tracking time in epoch milliseconds, and a
 * bit set of flags. Only the flags can change after construction.
 */
package com.amazon.ceviche;

import java.util.Date;

import lombok.Getter;

public class Event {
    @Getter private final String name;
    @Getter private final Props props;
    @Getter private final long trackedTimestamp;
    @Getter private long flags;

    public Event(String name, Props props) {
        // The tracking time defaults to the current wall-clock time, and the flags default to 0.
        this(name, props, new Date().getTime());
    }

    public Event(String name, Props props, long trackedTimestamp) {
        this(name, props, trackedTimestamp, 0);
    }

    public Event(String name, Props props, long trackedTimestamp, long flags) {
        this.name = name;
        this.props = props;
        this.trackedTimestamp = trackedTimestamp;
        this.flags = flags;
    }

    /**
     * ORs the bit into the existing flags, so earlier bits are kept. For example, flags 1 with
     * flag 4 becomes 5, and setting the same bit twice changes nothing.
     */
    public static void set(Event event, long flag) {
        event.flags = event.flags | flag;
    }
}
