package com.velteto.android.emalltone;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.velteto.android.emalltone";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 105;
    public static final String VERSION_NAME = "正式版本5.9.4";
}
