/*
 * Declares how boot listeners and their executor are bound: the two job schedulers are contributed
 * as elements of the listener set that OnBootCompletedManager receives, and one single-thread
 * executor is provided.
 */
package com.amazon.ceviche.boot.completed;

import android.support.annotation.NonNull;

import com.amazon.ceviche.configuration.SyncRemoteConfigurationJobScheduler;
import com.amazon.ceviche.context.ContextTrackerJobScheduler;
import com.amazon.p11.spy.nuts.and.bolts.BackgroundThreadFactory;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

/**
 * Dagger module for {@link OnBootCompletedManager}.
 */
@Module
public abstract class OnBootCompletedModule {

    /**
     * Provides a set of {@link OnBootCompletedListener}s.
     * @return The {@link OnBootCompletedListener}s to invoke when boot has completed.
     */
    @Provides
    @ElementsIntoSet
    @NonNull
    static Set<OnBootCompletedListener> provideOnBootCompletedListeners(final SyncRemoteConfigurationJobScheduler syncRemoteConfigurationJobScheduler, final ContextTrackerJobScheduler contextTrackerJobScheduler) {
        // LinkedHashSet keeps these two in the order added; if both arguments were equal objects,
        // the set would hold only one of them.
        final Set<OnBootCompletedListener> listeners = new LinkedHashSet<>();
        listeners.add(syncRemoteConfigurationJobScheduler);
        listeners.add(contextTrackerJobScheduler);
        return listeners;
    }

    @Provides
    @NonNull
    @Singleton
    static ExecutorService provideExecutorForOnBootCompletedManager() {
        // @Singleton gives one executor per component; with a single thread, submitted tasks run
        // one at a time in submission order, on threads named by the factory.
        return Executors.newSingleThreadExecutor(new BackgroundThreadFactory("CevicheOnBootCompleted"));
    }
}
