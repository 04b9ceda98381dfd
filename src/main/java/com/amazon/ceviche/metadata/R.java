package com.amazon.ceviche.metadata;

public final class R {
    private R() {
    }
}
