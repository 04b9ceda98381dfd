package com.amazon.ceviche;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiscModule_ProviderDevicePartnerIdFactory implements Factory<String> {
    private final Provider<Context> contextProvider;

    public MiscModule_ProviderDevicePartnerIdFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Unlike the other factories, this has no null check, because the module returns null when the
     * device lacks the feature.
     */
    public String get() {
        return MiscModule.providerDevicePartnerId(this.contextProvider.get());
    }

    public static Factory<String> create(Provider<Context> contextProvider) {
        return new MiscModule_ProviderDevicePartnerIdFactory(contextProvider);
    }

    public static String proxyProviderDevicePartnerId(Context context) {
        return MiscModule.providerDevicePartnerId(context);
    }
}
