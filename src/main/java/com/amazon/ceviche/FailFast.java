/*
 * Checks thread and state expectations at runtime. When a check fails, the expectation message is
 * logged as an error and execution continues.
 */
package com.amazon.ceviche;

import android.os.Looper;

import com.amazon.p11.spy.logging.Logg;

public class FailFast {

    private static final String TAG = "FailFast";
    /**
     * A single shared lookup that decides whether the current thread is the main thread.
     */
    private static final ThreadLookup THREAD_LOOKUP = new ThreadLookup();

    public static void mainThread() {
        assertCondition(THREAD_LOOKUP.isMainThread(), "Expected execution on main thread");
    }

    public static void notMainThread() {
        assertCondition(THREAD_LOOKUP.isNotMainThread(), "Expected execution on any thread other than main");
    }

    /**
     * Only logs the expectation message, under the FailFast tag, when the condition is false. It
     * does not throw or stop the caller.
     */
    public static void assertCondition(boolean condition, String expectation) {
        if (!condition) {
            Logg.e(TAG, expectation);
        }
    }

    private FailFast() {
    }

    /**
     * The current thread counts as main only when its Looper is the main Looper. A thread with no
     * Looper therefore counts as not main.
     */
    static class ThreadLookup {

        boolean isMainThread() {
            return Looper.myLooper() == Looper.getMainLooper();
        }

        boolean isNotMainThread() {
            return !isMainThread();
        }
    }

    public static class FailFastException extends RuntimeException {
        public FailFastException(String message) {
            super(message);
        }
    }

}
