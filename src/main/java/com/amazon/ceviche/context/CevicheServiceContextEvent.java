/*
 * Reports the service version as a context event: each track call builds fresh Props holding the
 * version from CevicheServiceMetadata under CEVICHE_VERSION. It then passes them to
 * CevicheInternal under the CEVICHE_SERVICE_CONTEXT event name.
 */
package com.amazon.ceviche.context;

import com.amazon.ceviche.CevicheInternal;
import com.amazon.ceviche.EventNames;
import com.amazon.ceviche.Props;
import com.amazon.ceviche.metadata.CevicheServiceMetadata;
import com.amazon.ceviche.metadata.EventMetadataKeys;

import javax.inject.Inject;

public class CevicheServiceContextEvent implements ContextEvent {
    private final CevicheServiceMetadata cevicheServiceMetadata;

    @Inject
    public CevicheServiceContextEvent(CevicheServiceMetadata cevicheServiceMetadata) {
        this.cevicheServiceMetadata = cevicheServiceMetadata;
    }

    @Override
    public void track(CevicheInternal cevicheInternal) {
        Props props = new Props();
        props.put(EventMetadataKeys.CEVICHE_VERSION, cevicheServiceMetadata.getVersion());
        cevicheInternal.track(EventNames.CEVICHE_SERVICE_CONTEXT, props);
    }
}
