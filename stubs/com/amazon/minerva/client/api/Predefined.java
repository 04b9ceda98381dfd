/*
 * Stand-in for a metrics service client (not available here): the predefined device fields an
 * event can ask for.
 */
package com.amazon.minerva.client.api;

public enum Predefined {
    MARKETPLACE_ID,
    BUILD_TYPE,
    DEVICE_TYPE,
    TIME_ZONE
}
