package com.garlavio.ezpeerplus.v4;

import tw.net.galtedor.core.api.ApiURL;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garlavio.ezpeerplus.v4";
  public static final String BUILD_TYPE = "releaseNoLog";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 131004;
  public static final String VERSION_NAME = "13.1.0.04";
  public static final boolean LOG_DEBUG = false;
  public static final ApiURL.STAGE ENV = ApiURL.STAGE.PRODUCTION;
  public static final String GOOGLE_CAST_CLIENT_ID = "YOUR_GOOGLE_CAST_CLIENT_ID";
  public static final String GOOGLE_CAST_CLIENT_SECRET = "YOUR_GOOGLE_CAST_CLIENT_SECRET";
  public static final boolean IS_RUN_CRASHLYTICS = true;
}
