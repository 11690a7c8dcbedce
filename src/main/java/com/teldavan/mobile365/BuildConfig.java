package com.teldavan.mobile365;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.teldavan.mobile365";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "4.4.64";
  public static final int VERSION_CODE = 764;
}
