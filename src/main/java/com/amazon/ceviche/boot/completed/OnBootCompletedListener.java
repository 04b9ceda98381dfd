package com.amazon.ceviche.boot.completed;

import android.content.Context;
import android.support.annotation.WorkerThread;

/**
 * All Ceviche modules that wants to consume Android OS's completed boot event can
 * register this listener in their respective modules and change the code in onBootCompleted
 * method.
 */
public interface OnBootCompletedListener {

    /**
     * This method will be called after the receipt of boot completed event.
     * @param context The context.
     */
    @WorkerThread
    void onBootCompleted(Context context);
}
