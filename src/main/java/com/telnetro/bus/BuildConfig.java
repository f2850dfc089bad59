package com.telnetro.bus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hxgj.bus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavorHxbus";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1.191205";
}
