/*
 * Resolves the Context from its provider on each get() and returns that context's ContentResolver
 * through MiscModule. It throws a NullPointerException if the resolver is null.
 */
package com.amazon.ceviche;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MiscModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
    /**
     * Queried in get() rather than in the constructor, so a Context is obtained only when a
     * resolver is requested.
     */
    private final Provider<Context> contextProvider;

    public MiscModule_ProvideContentResolverFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public ContentResolver get() {
        return Preconditions.checkNotNull(MiscModule.provideContentResolver(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ContentResolver> create(Provider<Context> contextProvider) {
        return new MiscModule_ProvideContentResolverFactory(contextProvider);
    }

    /**
     * Takes a ready Context and skips the null check that get() applies.
     */
    public static ContentResolver proxyProvideContentResolver(Context context) {
        return MiscModule.provideContentResolver(context);
    }
}
