package com.belvonor.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ca.com.belvonor.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "CA_App";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "7.0.9_01";
}
