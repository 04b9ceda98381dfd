package com.amazon.ceviche.context;

import com.amazon.ceviche.CevicheInternal;

/**
 * One source of context data; ContextTracker calls every registered implementation.
 */
public interface ContextEvent {

    /**
     * Tracks a context event. Typical implementations collect some key-value pairs
     * which describe the current context, and then call {@link CevicheInternal#track}
     */
    void track(CevicheInternal cevicheInternal);
}
