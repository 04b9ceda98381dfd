/*
 * Defines the event names used for context events, each formed by adding the cev_ prefix to a
 * suffix. For example, device_context becomes cev_device_context.
 */
package com.amazon.ceviche;

public final class EventNames {
    /**
     * Changing this value renames every constant below, because they are built from it when the
     * class initializes.
     */
    public static final String PREFIX = "cev_";

    public static final String DEVICE_CONTEXT = key("device_context");
    public static final String CEVICHE_SERVICE_CONTEXT = key("ceviche_service_context");
    public static final String CUSTOMER_CONTEXT = key("customer_context");

    private EventNames() {}

    private static String key(String suffix) {
        return PREFIX + suffix;
    }
}
