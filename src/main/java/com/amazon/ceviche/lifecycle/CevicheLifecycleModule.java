/*
 * Supplies the two dependencies of CevicheLifecycleManager: the ordered set of startup listeners
 * and the single background thread executor that runs them.
 */
package com.amazon.ceviche.lifecycle;

import com.amazon.ceviche.LogCevicheVersion;
import com.amazon.ceviche.RolloutEnabler;
import com.amazon.ceviche.blackbird.BlackbirdClientInitializer;
import com.amazon.ceviche.pipelines.asap.AsapPipelineRestterInitializer;
import com.amazon.p11.spy.nuts.and.bolts.BackgroundThreadFactory;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CevicheLifecycleModule {
    /**
     * Set of things to be started during lifecycle start.
     */
    static Set<CevicheLifecycleListener> provideCevicheLifecycleListeners(
            AsapPipelineRestterInitializer asapPipelineResterInitializer,
            LogCevicheVersion logCevicheVersion,
            RolloutEnabler rolloutEnabler,
            BlackbirdClientInitializer blackbirdClientInitializer) {
        // LinkedHashSet keeps insertion order, so onStart runs for asapPipelineResterInitializer
        // first, then logCevicheVersion, rolloutEnabler and blackbirdClientInitializer; an
        // instance added twice would be kept once, at its first position.
        Set<CevicheLifecycleListener> set = new LinkedHashSet<>();
        set.add(asapPipelineResterInitializer);
        set.add(logCevicheVersion);
        set.add(rolloutEnabler);
        set.add(blackbirdClientInitializer);

        return set;
    }

    /**
     * Returns a single background thread executor on which the lifecycle listeners are started.
     */
    static ExecutorService provideExecutorForCevicheLifecycleManager() {
        // One thread means tasks from repeated start calls run one after another and never
        // overlap; each call here builds a new executor.
        return Executors.newSingleThreadExecutor(new BackgroundThreadFactory("CevicheLifecycleManager"));
    }

}
