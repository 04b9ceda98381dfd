package com.amazon.ceviche.lifecycle;

import android.content.Context;

/**
 * For things that needs to be done at Ceviche lifecycle events.
 */
public interface CevicheLifecycleListener {
    /**
     * Called when Ceviche is started.
     */

    void onStart(Context context);
}
