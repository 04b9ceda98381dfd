package com.amazon.p11.spy.logging;

/**
 * Where {@link Logg} writes its lines.
 */
public interface Logger {
    boolean isLoggable(String tag, int priority);

    void log(int priority, String tag, String message, Throwable throwable);
}
