/*
 * Makes threads for an executor. Each is named after the factory plus a counter starting at 1
 * (name-1, name-2), is a daemon so it never keeps the process alive, and drops to background
 * priority when it starts.
 */
package com.amazon.p11.spy.nuts.and.bolts;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates named daemon threads that run at background priority.
 */
public class BackgroundThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public BackgroundThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs inside the new thread because setThreadPriority with no thread id applies
                // to the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, name + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
