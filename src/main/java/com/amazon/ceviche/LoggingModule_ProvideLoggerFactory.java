/*
 * Supplies the Logger from LoggingModule.provideLogger() to Dagger. get() throws a
 * NullPointerException on a null result, while proxyProvideLogger() returns the value unchecked.
 */
package com.amazon.ceviche;

import com.amazon.p11.spy.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggingModule_ProvideLoggerFactory implements Factory<Logger> {
    /**
     * Holds no state, so create() hands every caller this one instance.
     */
    private static final LoggingModule_ProvideLoggerFactory INSTANCE = new LoggingModule_ProvideLoggerFactory();

    public Logger get() {
        return Preconditions.checkNotNull(LoggingModule.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Logger> create() {
        return INSTANCE;
    }

    public static Logger proxyProvideLogger() {
        return LoggingModule.provideLogger();
    }
}
