package com.amazon.ceviche.event.serializer;

public final class R {
    private R() {
    }
}
