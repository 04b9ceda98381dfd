/*
 * Names the two pipelines, each carrying the short label used for routing and database lookups.
 */
package com.amazon.ceviche.pipelines;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public enum Pipeline {

    ASAP("asap"),
    MINUTELY("min");

    private final String label;
}
