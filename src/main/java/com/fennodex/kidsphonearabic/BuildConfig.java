package com.fennodex.kidsphonearabic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennodex.kidsphonearabic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.1.4";
  public static final String AD_APPLICATION_ID = "ca-app-pub-0000000000000000~0000000000";
  public static final String AD_BANNER_ID = "ca-app-pub-0000000000000000/1111111111";
  public static final String AD_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/2222222222";
}
