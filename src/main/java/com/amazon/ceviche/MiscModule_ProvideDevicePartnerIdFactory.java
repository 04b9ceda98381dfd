/*
 * Provides the partner id string from a Context fetched on each get(). There is no null check
 * here, because provideDevicePartnerId returns null when the system feature is absent.
 */
package com.amazon.ceviche;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiscModule_ProvideDevicePartnerIdFactory implements Factory<String> {
    private final Provider<Context> contextProvider;

    public MiscModule_ProvideDevicePartnerIdFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public String get() {
        // A null partner id is returned to the caller as is.
        return MiscModule.provideDevicePartnerId(this.contextProvider.get());
    }

    public static Factory<String> create(Provider<Context> contextProvider) {
        return new MiscModule_ProvideDevicePartnerIdFactory(contextProvider);
    }

    public static String proxyProvideDevicePartnerId(Context context) {
        return MiscModule.provideDevicePartnerId(context);
    }
}
