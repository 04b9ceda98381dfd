/*
 * Static provider methods that build the account manager, the customer attribute store and the
 * profile manager from a Context. The MetadataModule_Provide*Factory classes call these methods
 * and reject a null result.
 */
package com.amazon.ceviche.metadata;

import android.content.Context;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

public abstract class MetadataModule {
    static MAPAccountManager provideMapAccountManager(Context context) {
        return new MAPAccountManager(context);
    }

    static CustomerAttributeStore provideCustomerAttributeStore(Context context) {
        return CustomerAttributeStore.getInstance(context);
    }

    static AmazonProfileManager provideAmazonProfileManager(Context context) {
        return AmazonProfileManager.getAmazonProfileManager(context);
    }
}
