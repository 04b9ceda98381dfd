/*
 * Holds the logging dependency graph as a lazily built shared instance, which tests can replace
 * through set.
 */
package com.amazon.ceviche;

import com.amazon.p11.spy.logging.Logger;

public abstract class LoggingDeps {

    private static LoggingDeps instance;

    public static LoggingDeps get() {
        // The graph is built on the first get. After that, or after set, the stored instance is
        // returned.
        if (instance == null) {
            instance = DaggerLoggingDeps.create();
        }

        return instance;
    }

    static void set(LoggingDeps testInstance) {
        instance = testInstance;
    }

    public abstract Logger logger();

}
