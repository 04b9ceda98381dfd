/*
 * Routes static log calls to a Logger that is created on first use. The first call after class
 * load, or after setLoggerFactory, asks the current factory for a logger and caches it in a
 * volatile field, so a factory change takes effect on the next call. isDebugLoggable checks the
 * root tag, not any caller's tag.
 */
package com.amazon.p11.spy.logging;

import android.util.Log;

import java.util.Arrays;

/**
 * Static logging front end. Every line goes out under the root tag, prefixed with the caller's
 * tag. A message is formatted only when arguments remain once a trailing {@link Throwable}, which
 * is logged as the exception, is taken off.
 */
public final class Logg {
    private static volatile String rootTag = "Logg";
    private static volatile LoggerFactory loggerFactory = new LoggerFactory() {
        @Override
        public Logger create() {
            return new AndroidLogger();
        }
    };
    private static volatile Logger logger;

    private Logg() {
    }

    public static void setRootTag(String tag) {
        rootTag = tag;
    }

    public static void setLoggerFactory(LoggerFactory factory) {
        loggerFactory = factory;
        // Clearing the cache makes the next logger() call build from the new factory; without it
        // the old logger would stay in use.
        logger = null;
    }

    public static boolean isDebugLoggable() {
        return logger().isLoggable(rootTag, Log.DEBUG);
    }

    public static void d(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }

    private static Logger logger() {
        // The field is read once into a local; two racing threads may each create a logger, and
        // the one written last is kept.
        Logger current = logger;
        if (current == null) {
            current = loggerFactory.create();
            logger = current;
        }
        return current;
    }

    private static void log(int priority, String tag, String message, Object[] args) {
        Throwable throwable = null;
        // Example: d(tag, "x=%d", 5, e) logs "tag: x=5" with e attached, while d(tag, "50%", e)
        // has no arguments left, so String.format is skipped and the percent sign survives.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
        }
        String text = args != null && args.length > 0 ? String.format(message, args) : message;
        logger().log(priority, rootTag, tag + ": " + text, throwable);
    }
}
