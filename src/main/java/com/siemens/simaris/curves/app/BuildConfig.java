package com.siemens.simaris.curves.app;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.siemens.simaris.curves.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "6.1";
    public static final int VERSION_CODE = 26;
}
