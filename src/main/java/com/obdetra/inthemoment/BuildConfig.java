package com.obdetra.inthemoment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obdetra.InTheMoment_WAC";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "WAC";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.1.0";
    // Fields from build type: release
    // Fields from product flavor: WAC
    public static final String ITM_DISTRIBUTION_TYPE = "PROD";
    public static final String ITM_BRANDED_CUSTOMER = "WAC";
}
