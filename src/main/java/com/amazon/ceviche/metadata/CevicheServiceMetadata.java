package com.amazon.ceviche.metadata;

import com.amazon.ceviche.BuildConfig;

import lombok.Getter;

/**
 * Class which can have read only values about the ceviche service.
 */
@Getter
public class CevicheServiceMetadata {
    /**
     * Lombok generates getVersion for this fixed string, and it stays the same for every instance.
     */
    private final String version = BuildConfig.CEVICHE_SERVICE_VERSION;

    public CevicheServiceMetadata() {
    }
}
