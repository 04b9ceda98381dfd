/*
 * Stand-in for the device partner-id service (not available here): the partner id is the system
 * property "stub.naatyam.partner_id"; none when it is unset.
 */
package com.amazon.naatyam;

import android.content.Context;
import android.os.SystemProperties;

public class Naatyam {
    public static final String PARTNER_ID_PROPERTY = "stub.naatyam.partner_id";
    private static final Naatyam INSTANCE = new Naatyam();

    public static Naatyam getInstance(Context context) {
        return INSTANCE;
    }

    public String getPartnerId() {
        String partnerId = SystemProperties.get(PARTNER_ID_PROPERTY, "");
        return partnerId.isEmpty() ? null : partnerId;
    }
}
