package com.amazon.ceviche.metrics;

/**
 * Empty holder class; it does not represent any android application resources.
 */
public final class R {

    /**
     * Private default constructor to disallow explicit instantiation.
     */
    private R() {}

}
