/*
 * Stand-in for the device geo-context service (not available here): an attribute's value is the
 * system property "stub.karma.<attribute, lower case>", e.g. stub.karma.geo_context; none when
 * it is unset.
 */
package com.amazon.tv.karma;

import android.content.Context;
import android.os.SystemProperties;

import java.util.Locale;

public class Karma {
    public static final String PROPERTY_PREFIX = "stub.karma.";
    private static final Karma INSTANCE = new Karma();

    public static Karma getInstance(Context context) {
        return INSTANCE;
    }

    public String get(Contract.Attribute attribute) {
        String value = SystemProperties.get(PROPERTY_PREFIX + attribute.name().toLowerCase(Locale.ROOT), "");
        return value.isEmpty() ? null : value;
    }
}
