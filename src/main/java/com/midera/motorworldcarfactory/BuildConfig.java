package com.midera.motorworldcarfactory;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.midera.motorworldcarfactory";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "car";
    public static final int VERSION_CODE = 420;
    public static final String VERSION_NAME = "1.9002";
}
