/*
 * Gives Dagger an ExecutorService for app-start work. Each get() calls
 * provideExecutorForAppStart(), which creates a new single-thread executor with its own thread
 * every time.
 */
package com.amazon.ceviche;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class MiscModule_ProvideExecutorForAppStartFactory implements Factory<ExecutorService> {
    /**
     * Holds no state; create() returns this shared instance.
     */
    private static final MiscModule_ProvideExecutorForAppStartFactory INSTANCE = new MiscModule_ProvideExecutorForAppStartFactory();

    public ExecutorService get() {
        return Preconditions.checkNotNull(MiscModule.provideExecutorForAppStart(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExecutorService> create() {
        return INSTANCE;
    }

    public static ExecutorService proxyProvideExecutorForAppStart() {
        return MiscModule.provideExecutorForAppStart();
    }
}
