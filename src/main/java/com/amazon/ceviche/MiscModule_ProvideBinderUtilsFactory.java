/*
 * Hands Dagger the BinderUtils from MiscModule.provideBinderUtils(). Each get() calls that method
 * again and throws a NullPointerException with the given message if it returns null.
 */
package com.amazon.ceviche;

import com.amazon.neo.service.api.BinderUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MiscModule_ProvideBinderUtilsFactory implements Factory<BinderUtils> {
    /**
     * Holds no state, so create() shares this single instance.
     */
    private static final MiscModule_ProvideBinderUtilsFactory INSTANCE = new MiscModule_ProvideBinderUtilsFactory();

    public BinderUtils get() {
        return Preconditions.checkNotNull(MiscModule.provideBinderUtils(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BinderUtils> create() {
        return INSTANCE;
    }

    public static BinderUtils proxyProvideBinderUtils() {
        return MiscModule.provideBinderUtils();
    }
}
