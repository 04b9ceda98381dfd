/*
 * Callback that OnTimeSyncedManager invokes with a Context each time it broadcasts a time sync.
 */
package com.amazon.ceviche.timestamps;

import android.content.Context;

public interface OnTimeSyncedListener {
    public void onTimeSynced(Context context);
}
