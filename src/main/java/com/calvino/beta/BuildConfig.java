package com.calvino.beta;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calvino.beta";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 107295;
  public static final String VERSION_NAME = "4.68.0";
  // Fields from build type: release
  public static final boolean FORCE_DJI_BRIDGE = false;
  public static final String DJI_BRIDGE_IP = "";
}
