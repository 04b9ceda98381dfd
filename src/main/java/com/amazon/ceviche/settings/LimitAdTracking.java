package com.amazon.ceviche.settings;

/**
 * This enum represents the limit_ad_tracking setting
 */
public enum LimitAdTracking {
    /**
     * These integers are what the secure setting stores: 1 limits tracking, 0 does not.
     */
    ON(1),
    OFF(0);

    private int value;

    private LimitAdTracking(int value) {
        this.value = value;
    }

    /**
     * Returns the value of the LimitAdTracking integer
     */
    public int getValue() {
        return value;
    }
}
