package com.galdador.ebiidiag;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.galdador.ebiidiag";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1072412030;
  public static final String VERSION_NAME = "1.07.241203.0";
}
