package com.amazon.p11.spy.logging;

/**
 * Creates the {@link Logger} that {@link Logg} uses.
 */
public interface LoggerFactory {
    Logger create();
}
