package com.alnerel.EZT;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alnerel.hbles";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.1.9";
  public static final String ENVIRONMENT = "dev";
  public static final boolean LOG_DEBUG = false;
  public static final String WEB_URL = "http://localhost:8080/";
}
