/*
 * Removes five metadata keys from an event's JSON object in place. A key that is absent is passed
 * over, since JSONObject.remove simply returns null for it.
 */
package com.amazon.ceviche.batching;

import com.amazon.ceviche.metadata.EventMetadataKeys;

import org.json.JSONObject;

public class AdsRemoveUnusedKeys {
    public AdsRemoveUnusedKeys() {
    }

    public void remove(JSONObject jsonObject) {
        jsonObject.remove(EventMetadataKeys.CUSTOMER_DIRECTED_ID);
        jsonObject.remove(EventMetadataKeys.DEVICE_SERIAL_NUMBER);
        jsonObject.remove(EventMetadataKeys.TIMESTAMP);
        jsonObject.remove(EventMetadataKeys.APP_SOURCE_ACTIVITY);
        jsonObject.remove(EventMetadataKeys.CUSTOMER_DIRECTED_PROFILE_ID);
    }
}
