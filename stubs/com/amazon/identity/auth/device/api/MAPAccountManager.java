/*
 * Stand-in for the device's sign-in service (not available here): the signed-in account is the
 * directed id in the system property "stub.map.account"; none when it is unset.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.SystemProperties;

public class MAPAccountManager {
    public static final String ACCOUNT_PROPERTY = "stub.map.account";

    public MAPAccountManager(Context context) {
    }

    /**
     * @return the signed-in account's directed id, or null when no account is signed in
     */
    public String getAccount() {
        String account = SystemProperties.get(ACCOUNT_PROPERTY, "");
        return account.isEmpty() ? null : account;
    }
}
