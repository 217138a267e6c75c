package com.navercorp.nid;

/**
 * Build constants of the login SDK module.
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.navercorp.nid";
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
