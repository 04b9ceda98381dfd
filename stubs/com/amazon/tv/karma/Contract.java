/*
 * Stand-in for the device geo-context service (not available here): its attribute names.
 */
package com.amazon.tv.karma;

public class Contract {
    public enum Attribute {
        GEO_CONTEXT
    }
}
