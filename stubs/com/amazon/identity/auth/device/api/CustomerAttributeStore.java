/*
 * Stand-in for the device's sign-in service (not available here): the signed-in account's
 * attribute KEY is the system property "stub.map.attr.KEY" (PFM, COR); none when it is unset or
 * when the directed id is not the signed-in account.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemProperties;

public class CustomerAttributeStore {
    public static final String ATTRIBUTE_PROPERTY_PREFIX = "stub.map.attr.";
    private static final String KEY_VALUE = "value";
    private static CustomerAttributeStore instance;

    private final Context context;

    private CustomerAttributeStore(Context context) {
        this.context = context;
    }

    public static synchronized CustomerAttributeStore getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerAttributeStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the attribute from what is stored locally, without asking a server.
     */
    public Bundle peekAttribute(String directedId, String key) {
        Bundle result = new Bundle();
        if (directedId != null && directedId.equals(new MAPAccountManager(context).getAccount())) {
            String value = SystemProperties.get(ATTRIBUTE_PROPERTY_PREFIX + key, "");
            result.putString(KEY_VALUE, value.isEmpty() ? null : value);
        }
        return result;
    }

    public static String getValueOrAttributeDefault(Bundle result) {
        return result == null ? null : result.getString(KEY_VALUE);
    }
}
