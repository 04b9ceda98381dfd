package com.amazon.ceviche.time;

public final class R {
  private R() {
  }
}
