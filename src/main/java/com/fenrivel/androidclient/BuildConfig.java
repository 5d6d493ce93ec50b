package com.fenrivel.androidclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zariba.maumau.offline.immanitas";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "vipmaumau";
  public static final int VERSION_CODE = 21001;
  public static final String VERSION_NAME = "1.0.0";
}
