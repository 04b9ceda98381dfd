/*
 * Holds a single Context, given at construction, and returns it whenever the dependency graph asks
 * for one.
 */
package com.amazon.ceviche;

import android.content.Context;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ContextModule {
    private final Context context;

    Context provideContext() {
        return context;
    }
}
