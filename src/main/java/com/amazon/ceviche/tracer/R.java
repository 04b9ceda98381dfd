package com.amazon.ceviche.tracer;

public final class R {

  private R() {
  }
}
