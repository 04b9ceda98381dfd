package com.amazon.p11.spy.guard;

/**
 * A helper class to get the current time, defaults to {@link System#currentTimeMillis()}.
 */
class Clock {
    /**
     * Guard's package-private constructor accepts another Clock, so time can be fixed there.
     */
    public long currentTimeMilliseconds() {
        return System.currentTimeMillis();
    }
}
