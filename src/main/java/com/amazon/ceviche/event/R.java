package com.amazon.ceviche.event;

public final class R {
    private R() {
    }
}
