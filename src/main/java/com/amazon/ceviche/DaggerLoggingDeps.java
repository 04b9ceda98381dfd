/*
 * Builds the logging dependency graph, which holds one Logger provider. create and Builder.build
 * both lead to initialize, which wires that provider. logger then returns the same Logger on every
 * call for this graph.
 */
package com.amazon.ceviche;

import com.amazon.p11.spy.logging.Logger;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerLoggingDeps extends LoggingDeps {
    private Provider<Logger> provideLoggerProvider;

    private DaggerLoggingDeps(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static LoggingDeps create() {
        return new Builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck.provider makes the first get build the logger through the factory and cache
        // it, so later calls reuse that single instance.
        this.provideLoggerProvider =
                DoubleCheck.provider(LoggingModule_ProvideLoggerFactory.create());
    }

    @Override
    public Logger logger() {
        return provideLoggerProvider.get();
    }

    public static final class Builder {
        private Builder() {}

        public LoggingDeps build() {
            return new DaggerLoggingDeps(this);
        }
    }
}
