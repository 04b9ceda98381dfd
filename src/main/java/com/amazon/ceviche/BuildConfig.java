package com.amazon.ceviche;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.amazon.ceviche";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean FAIL_FAST_WITH_EXCEPTION = false;
  public static final String CEVICHE_SERVICE_VERSION = "CevicheService-1.0.3693.0";
}
