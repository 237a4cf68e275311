package com.dalrirex.learnvegetable;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.learnvegetable";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 510;
  public static final String VERSION_NAME = "2.5.10";
}
