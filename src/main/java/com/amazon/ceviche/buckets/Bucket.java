package com.amazon.ceviche.buckets;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Defines the event buckets and their labels.
 */
@Getter
@RequiredArgsConstructor
public enum Bucket {
    Ads("ads"),
    Ads_Merch("ads.merch"),
    Partner_Priority("partner.priority"),
    Partner_Normal("partner.normal");

    /**
     * Dotted string form of the bucket, read through the Lombok getter.
     */
    private final String label;
}
