/*
 * Sends Logg's lines to the platform log. A throwable's stack trace is appended after a newline,
 * so message and trace reach the log as one entry.
 */
package com.amazon.p11.spy.logging;

import android.util.Log;

/**
 * Writes to {@link android.util.Log}.
 */
public class AndroidLogger implements Logger {
    @Override
    public boolean isLoggable(String tag, int priority) {
        return Log.isLoggable(tag, priority);
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }
}
