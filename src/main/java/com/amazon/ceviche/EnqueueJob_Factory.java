/*
 * Shares one factory object because EnqueueJob has no dependencies. Each get still builds a new
 * EnqueueJob.
 */
package com.amazon.ceviche;

import dagger.internal.Factory;

public final class EnqueueJob_Factory implements Factory<EnqueueJob> {
    private static final EnqueueJob_Factory INSTANCE = new EnqueueJob_Factory();

    @Override
    public EnqueueJob get() {
        return new EnqueueJob();
    }

    public static Factory<EnqueueJob> create() {
        return INSTANCE;
    }
}
