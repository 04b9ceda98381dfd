/*
 * Defines bit flags for events, each a distinct power of two, and a test for whether a set of
 * flags contains a given mask.
 */
package com.amazon.ceviche;

public class Flags {
    public static final long ADS_REDIRECT_TO_3P = 1 << 0;
    public static final long ADS_ITEM_FROM_AD = 1 << 1;
    public static final long ADS_ITEM_FROM_MERCH = 1 << 2;

    private Flags() {}

    public static boolean hasFlag(long flags, final long flagToCheck) {
        // Every bit in the mask must be set. For example, flags 5 contains 4, but flags 5 does not
        // contain mask 3, because 5 & 3 is 1.
        return (flags & flagToCheck) == flagToCheck;
    }
}
