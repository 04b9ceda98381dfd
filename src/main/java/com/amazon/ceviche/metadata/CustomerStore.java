package com.amazon.ceviche.metadata;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

/**
 * Facade for CustomerAttributeStore.
 */
public class CustomerStore {
    /**
     * Attribute names "PFM" and "COR" below are passed verbatim as store keys.
     */
    private final CustomerAttributeStore customerAttributeStore;

    /**
     * Creates a new CustomerStore object using the provided CustomerAttributeStore object.
     */
    public CustomerStore(final CustomerAttributeStore customerAttributeStore) {
        this.customerAttributeStore = customerAttributeStore;
    }

    /**
     * Get the customers PFM attribute for the given directedId.
     */
    public String getPFM(final String directedId) {
        return getValueOrDefault(directedId, "PFM");
    }

    /**
     * Get the customers COR attribute for the given directedId.
     */
    public String getCOR(final String directedId) {
        return getValueOrDefault(directedId, "COR");
    }

    /**
     * The directed id may be "<unknown>" when CustomerMetadata has no account, and that string is
     * passed straight to peekAttribute.
     */
    private String getValueOrDefault(final String directedId, final String attributeName) {
        return CustomerAttributeStore.getValueOrAttributeDefault(
                customerAttributeStore.peekAttribute(directedId, attributeName));
    }
}
