package ru.galvidex.app;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "ru.galvidex.app";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 23;
    public static final String VERSION_NAME = "1.5.0";
}
